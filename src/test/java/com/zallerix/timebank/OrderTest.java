/*
 * Robolectric tests of an order's life for help request pkId 1. The volunteer takes it, the
 * requester shows a four-digit start code that the volunteer enters, the volunteer ends the order
 * with a camera photo and the end code, and the requester rates the volunteer. The helpers build
 * on each other: take, then started (which together make begin), then endScreen, then complete,
 * switching the logged-in user between VOLUNTEER and ELDER at each step. The fields shown and code
 * carry the requester's verification screen and its digits from code() to the steps that use them.
 * External storage points at a TemporaryFolder so photo files can be compared, and the witness
 * image list is read from the backend over HTTP.
 */
package com.zallerix.timebank;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zallerix.timebank.activity.HelpParticularsActivity;
import com.zallerix.timebank.activity.IndentActivity;
import com.zallerix.timebank.activity.IndentDetailsActivity;
import com.zallerix.timebank.activity.IndentVerificationOneActivity;
import com.zallerix.timebank.activity.IndentVerificationTwoEndActivity;
import com.zallerix.timebank.activity.IndentVerificationTwoStartActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends Harness {
    /**
     * VOLUNTEER takes the request and ELDER is the user who published pkId 1. Both use the same
     * password.
     */
    private static final String VOLUNTEER = "13800000001", ELDER = "13800000002", PW = "abc123";
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    /**
     * Both are set by code(): the verification screen and the four digits it shows.
     */
    private Activity shown;
    private String code;

    // The order list; the volunteer's taken order with its start button.
    @Test
    public void orderList() {
        take();
        Activity list = start(indent("全部"));
        String shown = screen(list);
        // The order number is TB, eight digits and 0001, and the order is pending with its start
        // button.
        assertTrue(shown, shown.matches("(?s).*订单编号:TB\\d{8}0001\n待进行\n.*帮忙修理收音机\n.*开始订单\n.*"));
        click(list, R.id.indent_item_a_button);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(IndentVerificationTwoStartActivity.class, classOf(started));
        // The order id travels as the String "1".
        assertEquals("1", started.getStringExtra("Verification_orderId"));
    }

    // Order list: indentstatu picks the tab, each tab filters by state, the requester gets the code button.
    @Test
    public void orderTabsAndRoles() {
        take();
        // After take() the order shows only on the 全部 and 审核中 tabs, one row each. The selected tab
        // index equals the index of the indentstatu value.
        String[] status = {"全部", "审核中", "进行中", "已完成", "待评价"};
        int[] rows = {1, 1, 0, 0, 0};
        for (int i = 0; i < 5; i++) {
            Activity list = start(indent(status[i]));
            assertEquals(i, ((TabLayout) list.findViewById(R.id.indent_tabLayout)).getSelectedTabPosition());
            assertEquals(status[i], rows[i], tab(list, i).getAdapter().getItemCount());
        }
        // For the requester the same row button opens the code screen with the start status.
        login(ELDER, PW);
        Activity list = start(indent("全部"));
        click(list, R.id.indent_item_a_button);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(IndentVerificationOneActivity.class, classOf(started));
        assertEquals("开始", started.getStringExtra("Verification_status"));
    }

    // The requester shows the start code, the volunteer enters it and the order is under way, leaving the requester's tab.
    @Test
    public void startWithCode() {
        take();
        login(ELDER, PW);
        Activity list = start(indent("审核中"));
        assertEquals(1, tab(list, 1).getAdapter().getItemCount());
        started();
        assertEquals("您已开始订单", toast());
        // Once the order is started it leaves the requester's pending tab, index 1, after
        // returning to the list.
        assertEquals(0, tab(returnTo(list), 1).getAdapter().getItemCount());
        Activity detail = start(detail("志愿者"));
        assertEquals("进行中", text(detail, R.id.indent_detail_statu));
        assertEquals("结束订单", text(detail, R.id.indent_detail_delete));
    }

    // A wrong start code.
    @Test
    public void startWithWrongCode() {
        take();
        code("开始");
        assertEquals("该验证码为志愿者上门提供验证", text(shown, R.id.indent_verification_one_tv_two));
        login(VOLUNTEER, PW);
        Activity two = start(verify(IndentVerificationTwoStartActivity.class));
        // Picks 1111 when the real code is 0000 and 0000 otherwise, so the entered code never
        // matches.
        enter(two, "0000".equals(code) ? "1111" : "0000");
        click(two, R.id.indent_verification_two_tv_seven);
        assertEquals("验证码错误", toast());
        assertFalse(two.isFinishing());
    }

    // The volunteer ends the service with a photo and the end code.
    @Test
    public void endWithPhotoAndCode() {
        complete();
        assertEquals("提交成功", toast());
        Activity detail = start(detail("志愿者"));
        assertEquals("已完成", text(detail, R.id.indent_detail_statu));
        assertFalse("无".equals(text(detail, R.id.indent_detail_end_time)));
    }

    // A wrong end code after the photo was witnessed; the retry witnesses the one photo again.
    @Test
    public void endWithWrongCode() throws Exception {
        begin();
        Activity end = endScreen();
        // Shoots a 10-pixel-wide photo into the first frame before the wrong code is tried.
        shoot(end, R.id.indent_verification_two_end_imagea, 10);
        enter(end, "0000".equals(code) ? "1111" : "0000");
        click(end, R.id.indent_verification_two_end_submit);
        assertEquals("验证码错误", toast());
        assertFalse(end.isFinishing());
        enter(end, code);
        click(end, R.id.indent_verification_two_end_submit);
        assertEquals("提交成功", toast());
        // The failed submit and the retry together leave one witness image, so the photo isn't
        // stored twice.
        assertEquals(1, witnessed().size());
    }

    // A retaken photo replaces the file its frame shows (a = 3rd shot, c = 1st); each shot in its own hour zone for its own file name.
    @Test
    public void retakenPhotoIsTheOneWitnessed() throws Exception {
        begin();
        Activity end = endScreen();
        int[] frames = {R.id.indent_verification_two_end_imagea, R.id.indent_verification_two_end_imageb, R.id.indent_verification_two_end_imagec};
        TimeZone zone = TimeZone.getDefault();
        try {
            // Shots 1 to 4 go into frame a and shot 5 into frame c, with widths 10 to 50 pixels.
            for (int shot = 1; shot <= 5; shot++) {
                // Shot n runs in GMT+0n:00, from GMT+01:00 up to GMT+05:00, so each shot gets its
                // own time-based file name. The finally block restores the default zone for later
                // tests.
                TimeZone.setDefault(TimeZone.getTimeZone("GMT+0" + shot + ":00"));
                shoot(end, frames[shot == 5 ? 2 : 0], shot * 10);
            }
        } finally {
            TimeZone.setDefault(zone);
        }
        enter(end, code);
        click(end, R.id.indent_verification_two_end_submit);
        assertEquals("提交成功", toast());
        JsonArray witnessed = witnessed();
        assertEquals(3, witnessed.size());
        for (int i = 0; i < 3; i++) {
            // Strips everything up to the last slash and the digits and underscore that follow it,
            // leaving the file name in the storage folder.
            String name = witnessed.get(i).getAsString().replaceFirst(".*/\\d+_", "");
            // Witness entry i is matched to frame 2 - i: entry 0 to frame c and entry 2 to frame
            // a.
            int onScreen = ((BitmapDrawable) ((ImageView) end.findViewById(frames[2 - i])).getDrawable()).getBitmap().getWidth();
            // The stored file's width must equal the width of the bitmap its frame shows, so each
            // uploaded file is the one on screen.
            assertEquals(onScreen, BitmapFactory.decodeFile(storage.getRoot() + "/" + name).getWidth());
        }
    }

    // Detail and delete of a completed order.
    @Test
    public void deleteCompletedOrder() {
        complete();
        Activity detail = start(detail("志愿者"));
        assertEquals("已完成", text(detail, R.id.indent_detail_statu));
        click(detail, R.id.indent_detail_delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定删除订单吗？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("删除成功", toast());
        assertTrue(detail.isFinishing());
        // After deletion the all-orders tab has no rows.
        assertEquals(0, tab(start(indent("全部")), 0).getAdapter().getItemCount());
    }

    // Delete is offered only for completed orders: a pending one offers start / the start code.
    @Test
    public void pendingOrderHasNoDelete() {
        take();
        // The role extra picks the view: the volunteer is offered start, the requester the start
        // code.
        assertEquals("开始订单", text(start(detail("志愿者")), R.id.indent_detail_delete));
        assertEquals("获取开始验证码", text(start(detail("老人")), R.id.indent_detail_delete));
    }

    // The requester rates the volunteer from the completed order, which then shows as evaluated.
    @Test
    public void rateVolunteer() {
        complete();
        login(ELDER, PW);
        Activity list = start(indent("待评价"));
        RecyclerView rows = tab(list, 4);
        View button = rows.getChildAt(0).findViewById(R.id.indent_item_a_button);
        assertEquals("去评价", ((TextView) button).getText().toString());
        click(button);
        Intent rate = shadowOf(list).getNextStartedActivity();
        // The rating screen receives the order id as appraiseTwo.
        assertEquals("1", rate.getStringExtra("appraiseTwo"));
        Activity appraise = start(rate);
        ((RatingBar) appraise.findViewById(R.id.appraise_one)).setRating(5);
        ((RatingBar) appraise.findViewById(R.id.appraise_two)).setRating(4);
        ((RatingBar) appraise.findViewById(R.id.appraise_three)).setRating(4.5f);
        type(appraise, R.id.appraise_other, "修得很好");
        click(appraise, R.id.appraise_submit);
        assertEquals("提交成功", toast());
        assertTrue(appraise.isFinishing());
        // Once rated, the requester's detail offers deletion.
        assertEquals("删除订单", text(start(detail("老人")), R.id.indent_detail_delete));
        // Rating the same order a second time is refused.
        Activity again = start(rate);
        click(again, R.id.appraise_submit);
        assertEquals("提交失败", toast());
    }

    private void take() {
        // Storage must point at the temporary folder before any photo is taken, so it is set in
        // the first helper of each chain.
        ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
        login(VOLUNTEER, PW);
        Activity help = start(new Intent(app, HelpParticularsActivity.class).putExtra("pkId", 1));
        click(help, R.id.order_receiving);
        View hint = shadowOf(app).getLatestPopupWindow().getContentView();
        ((CheckBox) hint.findViewById(R.id.order_cb)).setChecked(true);
        click(hint.findViewById(R.id.order_tv_two));
    }

    private void code(String status) {
        login(ELDER, PW);
        shown = start(verify(IndentVerificationOneActivity.class).putExtra("Verification_status", status));
        // The code is the texts of the four digit views joined in order. The regex asserts exactly
        // four digits.
        code = text(shown, R.id.indent_verification_one_tv_three) + text(shown, R.id.indent_verification_one_tv_four)
                + text(shown, R.id.indent_verification_one_tv_five) + text(shown, R.id.indent_verification_one_tv_six);
        assertTrue(code.matches("\\d{4}"));
    }

    private void begin() {
        take();
        started();
    }

    /**
     * The requester shows the start code, then the volunteer logs in and enters it on the start
     * screen.
     */
    private void started() {
        code("开始");
        login(VOLUNTEER, PW);
        Activity two = start(verify(IndentVerificationTwoStartActivity.class));
        enter(two, code);
        click(two, R.id.indent_verification_two_tv_seven);
    }

    private Activity endScreen() {
        code("结束");
        assertEquals("告知志愿者验证码，您的订单将会结束", text(shown, R.id.indent_verification_one_tv_two));
        login(VOLUNTEER, PW);
        // The end screen uses the camera, so the permission and the MediaScan provider are set up
        // before it starts.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        MediaScan.install();
        return start(verify(IndentVerificationTwoEndActivity.class));
    }

    private void complete() {
        begin();
        Activity end = endScreen();
        shoot(end, R.id.indent_verification_two_end_imagea, 10);
        enter(end, code);
        click(end, R.id.indent_verification_two_end_submit);
    }


    /**
     * Clicking a frame must launch ACTION_IMAGE_CAPTURE. A PNG of the given width and 8 pixels
     * high is written to its EXTRA_OUTPUT path, and the result comes back with null data, so the
     * app reads the photo from that path.
     */
    private void shoot(Activity end, int frame, int width) {
        click(end, frame);
        Intent camera = shadowOf(end).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(width, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, file);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        shadowOf(end).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /**
     * Reads the order detail straight from the backend and returns the witnessImageArray inside
     * its data object.
     */
    private JsonArray witnessed() throws java.io.IOException {
        JsonObject order = new JsonParser().parse(new InputStreamReader(new URL("http://localhost:" + server.getPort()
                + "/timebank/timedeal/orderDetail?orderId=1").openStream(), "UTF-8")).getAsJsonObject();
        return order.getAsJsonObject("data").getAsJsonArray("witnessImageArray");
    }

    /**
     * Types one character into each of the four code boxes. digits must have at least four
     * characters, or substring throws.
     */
    private void enter(Activity screen, String digits) {
        int[] ids = {R.id.tv_0, R.id.tv_1, R.id.tv_2, R.id.tv_3};
        for (int i = 0; i < 4; i++) {
            type(screen, ids[i], digits.substring(i, i + 1));
        }
    }

    private Intent indent(String status) {
        return new Intent(app, IndentActivity.class).putExtra("indentstatu", status);
    }

    private Intent detail(String role) {
        // detailuserstye takes a role string, 志愿者 or 老人, and the order id is always "1".
        return new Intent(app, IndentDetailsActivity.class).putExtra("detailuserstye", role).putExtra("detailorderid", "1");
    }

    private Intent verify(Class<? extends Activity> screen) {
        return new Intent(app, screen).putExtra("Verification_orderId", "1");
    }

    /**
     * Takes the i-th fragment from the pager's adapter and reads the list from its view, so that
     * fragment's view must already exist.
     */
    private static RecyclerView tab(Activity list, int i) {
        ViewPager pager = list.findViewById(R.id.indent_viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.indent_recycler);
    }
}
