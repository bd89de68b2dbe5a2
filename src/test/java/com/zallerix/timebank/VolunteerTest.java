/*
 * Robolectric tests that drive the app's volunteer screens: applying as a volunteer, the ID-card
 * reading and camera screens, the review screen, the entry routes from Home, and switching on line
 * or off line. Two seeded accounts are used: 13800000001 is expected to open the volunteer's own
 * page, and 13800000002 is expected to reach the application form. Robolectric only records the
 * activities a screen starts, so each test starts the next screen itself and hands results back
 * with receiveResult. The apply helper is shared by two tests and leaves 13800000002 with a
 * pending application.
 */
package com.zallerix.timebank;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zallerix.timebank.activity.AuditActivity;
import com.zallerix.timebank.activity.HomePageActivity;
import com.zallerix.timebank.activity.IdcardCamearActivity;
import com.zallerix.timebank.activity.IdcardOcrActivity;
import com.zallerix.timebank.activity.LoginActivity;
import com.zallerix.timebank.activity.MyPersonCenterActivity;
import com.zallerix.timebank.activity.MyPersonTrueActivity;
import com.zallerix.timebank.activity.OnlineActivity;
import com.zallerix.timebank.activity.VolunteerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VolunteerTest extends Harness {
    /**
     * 18 characters ending in X. It is typed into the form and also written into files for the
     * ID-card reader to find.
     */
    private static final String ID = "11010119900307123X";

    // Become a volunteer (form, ID number read from a gallery picture, submit -> review screen).
    @Test
    public void applyAsVolunteer() throws Exception {
        // After apply, the personal center must show the name and the number that the scan put
        // into the form.
        apply("李明");
        Activity center = start(MyPersonCenterActivity.class);
        assertEquals("李明", text(center, R.id.member_center_name));
        assertEquals(ID, text(center, R.id.member_center_number));
    }

    // A form the server refuses (no name), a malformed ID number or phone keeps the form open with a message.
    @Test
    public void applyWithBadIdOrPhone() {
        login("13800000002", "abc123");
        VolunteerActivity form = start(VolunteerActivity.class);
        // The ID number is valid but the name is left empty, so the submit gets the combined
        // name-and-ID message.
        type(form, R.id.apple_idcard, ID);
        click(form, R.id.apple_submit);
        assertEquals("请填写姓名和正确的身份证号码", toast());
        // Cut to 14 characters, so the ID number itself is rejected now that a name is present.
        type(form, R.id.apple_idcard, "11010119900307");
        type(form, R.id.apple_name, "李明");
        click(form, R.id.apple_submit);
        assertEquals("请输入正确的身份证号码", toast());
        type(form, R.id.apple_idcard, ID);
        // Ten digits, one short of the 11-digit mobile form, while name and ID are now valid.
        type(form, R.id.apple_phone, "1380000000");
        click(form, R.id.apple_submit);
        assertEquals("请输入正确的手机号", toast());
        // None of the three submits may start another screen or close the form.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertFalse(form.isFinishing());
    }

    // Two forms open at once keep their own skill tags; the sex and health choosers closed by a touch outside undim the form.
    @Test
    public void formChoices() {
        // Two live instances of the same activity. The first form's tag row is clicked before the
        // second's, so the white text on the second form's row shows that its selection did not
        // come from the first form.
        VolunteerActivity first = start(VolunteerActivity.class), form = start(VolunteerActivity.class);
        click(((RecyclerView) first.findViewById(R.id.apple_skill)).getChildAt(0));
        View row = ((RecyclerView) form.findViewById(R.id.apple_skill)).getChildAt(0);
        click(row);
        assertEquals(form.getResources().getColor(R.color.colorFFF), ((TextView) row.findViewById(R.id.false_tv)).getCurrentTextColor());
        for (int chooser : new int[]{R.id.apple_sex, R.id.apple_health}) {
            click(form, chooser);
            // PopupWindow dismisses itself on ACTION_OUTSIDE, which is the same path a tap outside
            // the chooser takes. The form must then go back to full alpha.
            popup().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
            assertEquals(1f, form.getWindow().getAttributes().alpha, 0f);
        }
    }

    // ID-card camera: the shot's path survives the 19-character cut; no picture / no number / number.
    @Test
    public void idCardCameraShot() throws Exception {
        // "/tmp/idcard" is 11 characters. 10000000 + (n % 90000000) always has 8 digits, for
        // example n = 5 gives 10000005, so the root is exactly 19 characters long. The path of the
        // photo is rebuilt further down by putting root back in front of the name the camera
        // returns.
        File root = new File("/tmp/idcard" + (10000000 + (System.nanoTime() & 0x3ffffff) % 90000000));
        // mkdir fails if the directory already exists, so a name clash fails the test instead of
        // reusing old files.
        assertTrue(root.mkdir());
        try {
            // Points Environment.getExternalStorageDirectory at root, so the camera saves its shot
            // under the 19-character prefix.
            ShadowEnvironment.setExternalStorageDirectory(root.toPath());
            IdcardOcrActivity ocr = start(IdcardOcrActivity.class);
            // Nothing has been picked or shot yet.
            click(ocr, R.id.idcard_tv);
            assertEquals("请最少选择一张图片", toast());
            click(ocr, R.id.idcard_zhengmian);
            click(ShadowDialog.getLatestDialog().findViewById(R.id.register_dialog_photograph));
            Intent shoot = shadowOf(ocr).getNextStartedActivity();
            IdcardCamearActivity camera = start(shoot);
            SurfaceView preview = camera.findViewById(R.id.cameraSurfaceView);
            // The fake surface holder never calls its callbacks on its own. surfaceCreated is
            // called by hand so that the camera screen sets up its preview before the shutter
            // click.
            for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
                c.surfaceCreated(preview.getHolder());
            }
            click(camera, R.id.takePic);
            assertEquals(124, shadowOf(camera).getResultCode());
            Intent shot = shadowOf(camera).getResultIntent();
            assertEquals("zhengmian", shot.getStringExtra("sta"));
            File photo = new File(root + shot.getStringExtra("name"));
            assertTrue(photo.isFile());
            // Delivers the camera's result code and intent to the OCR screen's onActivityResult,
            // as Android would when the camera screen finishes.
            shadowOf(ocr).receiveResult(shoot, 124, shot);
            click(ocr, R.id.idcard_tv);
            // The saved shot contains no ID number, so reading it fails and the user is asked to
            // shoot again.
            assertEquals("请重新拍摄", toast());
            // The same file now holds the number as text, so the next read succeeds.
            Files.write(photo.toPath(), ID.getBytes("UTF-8"));
            click(ocr, R.id.idcard_tv);
            // The OCR screen finishes with this result code and returns the number under
            // idCardOCR.
            assertEquals(121, shadowOf(ocr).getResultCode());
            assertEquals(ID, shadowOf(ocr).getResultIntent().getStringExtra("idCardOCR"));
        } finally {
            // Runs even when an assertion fails. The directory holds only files, so deleting them
            // first lets root.delete succeed.
            for (File f : root.listFiles()) {
                f.delete();
            }
            root.delete();
        }
    }

    // The review screen; a pending applicant opening the form is sent to it, its buttons go home.
    @Test
    public void pendingApplicantSeesReview() throws Exception {
        apply("李明");
        // A fresh Home picks the volunteer item from its "+" popup. For a pending applicant, the
        // form that opens must pass straight on to the review screen.
        Activity form = next(popup(start(HomePageActivity.class), R.id.volunteer_activity));
        Activity audit = next(form);
        assertTrue(audit instanceof AuditActivity);
        assertTrue(screen(audit).contains("申请审核中，返回首页"));
        click(audit, R.id.apply_result_button);
        assertEquals(HomePageActivity.class, classOf(shadowOf(audit).getNextStartedActivity()));
        // The result button goes home and also closes the review screen. The back button is
        // therefore tried on a second instance.
        assertTrue(audit.isFinishing());
        Activity again = start(AuditActivity.class);
        click(again, R.id.apply_result_back);
        assertEquals(HomePageActivity.class, classOf(shadowOf(again).getNextStartedActivity()));
    }

    // An approved volunteer's own page, from the "+" popup of the Home the login was made from.
    @Test
    public void volunteerOwnPage() {
        Activity home = start(HomePageActivity.class);
        click(home, R.id.tv_login);
        assertEquals(LoginActivity.class, classOf(shadowOf(home).getNextStartedActivity()));
        login("13800000001", "abc123");
        Activity page = next(popup(returnTo(home), R.id.volunteer_activity));
        assertTrue(page instanceof MyPersonTrueActivity);
        String shown = screen(page);
        assertTrue(shown, shown.contains("张志远\n助人为乐\n家电维修\n陪伴聊天"));
    }

    // Routes to the volunteer screens: logged out, applicant (popup and Me tab), volunteer (Me tab).
    @Test
    public void volunteerEntryRoutes() {
        Activity home = start(HomePageActivity.class);
        // Logged out, the volunteer item leads to the login screen.
        assertEquals(LoginActivity.class, classOf(shadowOf(popup(home, R.id.volunteer_activity)).getNextStartedActivity()));
        login("13800000002", "abc123");
        home = start(HomePageActivity.class);
        assertEquals(VolunteerActivity.class, classOf(shadowOf(popup(home, R.id.volunteer_activity)).getNextStartedActivity()));
        click(home, R.id.iv_my_login_later_volunteer_center);
        // The applicant's Me-tab entry first shows a popup window. Its dialog_button leads on to
        // the form.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_button));
        assertEquals(VolunteerActivity.class, classOf(shadowOf(home).getNextStartedActivity()));
        login("13800000001", "abc123");
        home = start(HomePageActivity.class);
        click(home, R.id.iv_my_login_later_volunteer_center);
        // An approved volunteer skips the form and goes to the own page.
        assertEquals(MyPersonTrueActivity.class, classOf(shadowOf(home).getNextStartedActivity()));
    }

    // Going off line from the Me tab; the volunteer list then shows the volunteer off line.
    @Test
    public void goOffline() {
        login("13800000001", "abc123");
        Activity home = start(HomePageActivity.class);
        // The seeded volunteer starts on line.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_on_line).getVisibility());
        click(home, R.id.iv_my_login_later_volunteer_project);
        Activity online = next(home);
        assertTrue(online instanceof OnlineActivity);
        assertEquals("当前状态：在线", text(online, R.id.online_state));
        click(online, R.id.online_change);
        assertEquals("已下线", toast());
        assertEquals("当前状态：离线", text(online, R.id.online_state));
        assertEquals("上线", text(online, R.id.online_change));
        // A new Home reloads the state, so the off-line label shows and the on-line label is gone.
        home = start(HomePageActivity.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_off_line).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_on_line).getVisibility());
    }

    // Switching without a signed-in volunteer fails.
    @Test
    public void onlineSwitchWithoutLogin() {
        // No login is made first, so no volunteer is signed in and the switch is refused.
        Activity online = start(OnlineActivity.class);
        click(online, R.id.online_change);
        assertEquals("切换失败", toast());
    }

    private void apply(String name) throws Exception {
        login("13800000002", "abc123");
        VolunteerActivity form = start(VolunteerActivity.class);
        // Clears the field so that the later check proves the number came from the scan and not
        // from earlier input.
        type(form, R.id.apple_idcard, "");
        click(form, R.id.apple_camera);
        Intent scan = shadowOf(form).getNextStartedActivity();
        IdcardOcrActivity ocr = start(scan);
        click(ocr, R.id.idcard_zhengmian);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.register_dialog_album));
        Intent pick = shadowOf(ocr).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File card = File.createTempFile("idcard", ".jpg");
        // The "picture" is text: a label followed by the number. The reader only has to find the
        // number inside the file's bytes.
        Files.write(card.toPath(), ("身份证 " + ID).getBytes("UTF-8"));
        // Answers the album pick with RESULT_OK and the file's Uri, as a gallery app would.
        shadowOf(ocr).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(card)));
        click(ocr, R.id.idcard_tv);
        assertTrue(ocr.isFinishing());
        // Hands the OCR screen's result to the form, which must fill the ID field from it.
        shadowOf(form).receiveResult(scan, shadowOf(ocr).getResultCode(), shadowOf(ocr).getResultIntent());
        assertEquals(ID, text(form, R.id.apple_idcard));
        type(form, R.id.apple_name, name);
        click(form, R.id.apple_submit);
        // A valid submit opens the review screen and closes the form.
        assertEquals(AuditActivity.class, classOf(shadowOf(form).getNextStartedActivity()));
        assertTrue(form.isFinishing());
        card.delete();
    }

    /**
     * Opens Home's "+" popup through image_pop, then clicks the item with the given id in the
     * latest popup window. It returns the same Home, so callers can read the activity it started.
     */
    private static Activity popup(Activity home, int id) {
        home.findViewById(R.id.image_pop).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        window.getContentView().findViewById(id).performClick();
        return home;
    }
}
