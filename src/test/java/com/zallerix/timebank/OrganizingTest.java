/*
 * Tests registering an organisation under Robolectric, with the shared flow running through two
 * helpers. form() points external storage at a per-test temporary folder, grants the camera
 * permission, opens the form and types valid values into every text field except the name passed
 * in. photo() fills one photo slot through the chooser dialog by writing a small PNG where the
 * screen expects it and delivering the activity result. Each test then presses submit and compares
 * the toast. The successful case is also checked on the third page of the home screen.
 */
package com.zallerix.timebank;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zallerix.timebank.activity.HomePageActivity;
import com.zallerix.timebank.activity.OrganizingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrganizingTest extends Harness {
    /**
     * A fresh root per test, used by form() as the external storage directory, so camera output
     * and picked files never carry over between tests.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    // Register an organisation (fields, camera and album photos); it then shows in the organisation list.
    @Test
    public void registerOrganisation() throws IOException {
        Activity form = form("东城助老服务社");
        photo(form, R.id.organizing_photo_one, true);
        photo(form, R.id.organizing_photo_two, false);
        photo(form, R.id.organizing_photo_three, false);
        click(form, R.id.organizing_submit);
        assertEquals("提交成功!", toast());
        assertTrue(form.isFinishing());
        Activity home = start(HomePageActivity.class);
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        settle();
        RecyclerView list = home.findViewById(R.id.volunteer_rv);
        // Expects two rows: the new organisation at index 1, after one row that is already there.
        assertEquals(2, list.getChildCount());
        assertEquals("东城助老服务社", ((TextView) list.getChildAt(1).findViewById(R.id.volunteer_organ_tva)).getText().toString());
    }

    // No organisation name.
    @Test
    public void registerWithoutName() {
        // Every other field gets a valid value from form(), so the empty name is the only check
        // that can fail.
        Activity form = form("");
        click(form, R.id.organizing_submit);
        assertEquals("组织名称未填写!", toast());
    }

    // Checks in order: type digits, head ID, head phone, each photo; a taken name is refused.
    @Test
    public void registerChecks() throws IOException {
        Activity form = form("和平里社区志愿服务队");
        // Each row holds the field id as a string (parsed back at the loop), a bad value, the
        // toast it must cause, and a valid value typed back so that submission reaches the next
        // check. For example, type 4 fails, then 2 lets the ID check run.
        String[][] steps = {
                {"" + R.id.organizing_type, "4", "机构类型只能填写数字1,2,3!", "2"},
                {"" + R.id.organizing_useridcard, "11010119900307123Y", "请输入正确的身份证号码!", "11010119900307123X"},
                {"" + R.id.organizing_userphone, "12812345678", "请输入正确的手机号!", "13812345678"}};
        for (String[] step : steps) {
            type(form, Integer.parseInt(step[0]), step[1]);
            click(form, R.id.organizing_submit);
            assertEquals(step[2], toast());
            type(form, Integer.parseInt(step[0]), step[3]);
        }
        int[] photos = {R.id.organizing_photo_one, R.id.organizing_photo_two, R.id.organizing_photo_three};
        String[] missing = {"营业执照不能为空！", "组织图标不能为空！", "办公场所不能为空！"};
        // The slots are checked in order: each pass submits with slot i still empty and then fills
        // it, so after the loop all three photos are set.
        for (int i = 0; i < 3; i++) {
            click(form, R.id.organizing_submit);
            assertEquals(missing[i], toast());
            photo(form, photos[i], false);
        }
        // Every local check now passes, so this toast is the refusal, and unlike the success path
        // the form is not finished.
        click(form, R.id.organizing_submit);
        assertEquals("提交失败!", toast());
        assertFalse(form.isFinishing());
    }

    private Activity form(String name) {
        ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MediaScan.install();
        Activity form = start(OrganizingActivity.class);
        // Ids and values are paired by index; index 0 takes the name argument and the type field
        // gets 2, inside the accepted digits.
        int[] ids = {R.id.organizing_name, R.id.organizing_tv, R.id.organizing_address, R.id.organizing_type,
                R.id.organizing_number, R.id.organizing_credit, R.id.organizing_ed_one, R.id.organizing_ed_two,
                R.id.organizing_username, R.id.organizing_useridcard, R.id.organizing_userphone};
        String[] values = {name, "北京市东城区", "和平里街道1号", "2", "12", "51110101MJ0000002X", "邻里互助",
                "为社区老人提供助餐服务", "李明", "110101199003071234", "13812345678"};
        for (int i = 0; i < ids.length; i++) {
            type(form, ids[i], values[i]);
        }
        return form;
    }

    private void photo(Activity form, int slot, boolean camera) throws IOException {
        click(form, slot);
        // The dialog is the latest one shown after the slot click; the camera flag picks which of
        // its two buttons is pressed.
        click(ShadowDialog.getLatestDialog().findViewById(camera ? R.id.register_dialog_photograph : R.id.register_dialog_album));
        Intent asked = shadowOf(form).getNextStartedActivity();
        assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, asked.getAction());
        // For the camera, the file must go to the output URI the activity put in the capture
        // intent; for the album, any new file in the temp folder will do, because its URI is sent
        // back.
        File picture = camera ? new File(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()) : storage.newFile();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A capture result carries no data intent since the image is already at the output path,
        // while a pick result carries the file URI as its data.
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(picture)));
    }
}
