/*
 * Tests publishing a help request, the publish form's rules and ordering a volunteer, against a
 * backend reached over HTTP at the system property timebank.base.url. call() posts form fields to
 * that backend to set up accounts. find() searches a view tree, and pick() uses it to set a date
 * and time in the picker dialog. picture() attaches one image through the album path. Activities
 * are driven one after another with next() and start(), and some steps log in as different phone
 * numbers between screens.
 */
package com.zallerix.timebank;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zallerix.timebank.activity.HomePageActivity;
import com.zallerix.timebank.activity.IndentActivity;
import com.zallerix.timebank.activity.LoginActivity;
import com.zallerix.timebank.activity.ReleaseSuccessActivity;
import com.zallerix.timebank.activity.VolunteerToReleaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PublishTest extends Harness {

    /**
     * Arguments alternate key and value, so an odd count throws at kv[i + 1]. The response is
     * closed right away and its status is not read.
     */
    private void call(String path, String... kv) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("timebank.base.url") + path)
                .post(form.build()).build()).execute().close();
    }

    /**
     * Depth-first and pre-order: the first matching view is returned, or null. A null text matches
     * any view of the type; a non-null text casts to TextView, so it may only be given for
     * TextView types such as Button.
     */
    private static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void pick(Activity form, int field, int hour, int minute) {
        click(form, field);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Month 5 is zero-based June, which is why rows later show 2025-06-01.
        find(dialog, DatePicker.class, null).updateDate(2025, 5, 1);
        TimePicker time = find(dialog, TimePicker.class, null);
        time.setHour(hour);
        time.setMinute(minute);
        // Confirms through the button whose label is 确定, found by its text because the dialog's
        // button has no id used here.
        click(find(dialog, Button.class, "确定"));
    }

    private void picture(Activity form) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        GridView grid = form.findViewById(R.id.comment_gridview);
        // Clicks the last grid cell, then the second entry of the chooser list, which must start a
        // request with code 1000.
        grid.performItemClick(null, grid.getCount() - 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult album = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(1000, album.requestCode);
        // The image is written into the app's external files directory under a fixed name, so a
        // second call overwrites it; its file URI comes back as the result data.
        File image = new File(form.getExternalFilesDir(null), "photo.png");
        FileOutputStream out = new FileOutputStream(image);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(form).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        settle();
    }

    // Publish a help request: a new user fills in basic info, then the form with a picture, a type and times
    @Test
    public void publishHelpRequest() throws Exception {
        // A fresh phone number is registered through the backend: a code is requested first, then
        // smsCode() supplies it to the register call.
        call("sendPhoneCheckCode", "phoneNo", "13700000001");
        call("phoneRegister", "phoneNo", "13700000001", "password", "abc123", "checkCode", smsCode("13700000001"));
        login("13700000001", "abc123");
        Activity home = start(HomePageActivity.class);
        click(home, R.id.image_pop);
        click(popup().findViewById(R.id.Volunteer_to_release));
        Activity info = next(home);
        // Clears what was started so far, so the assertNull below sees only what the failed commit
        // started.
        shadowOf(info).clearNextStartedActivities();
        click(info, R.id.commit);
        assertEquals("您还有信息没有完成!", toast());
        type(info, R.id.information_name, "李建国");
        // Seventeen digits are refused; the eighteen-digit value below is accepted.
        type(info, R.id.information_IdCard, "11010119520307123");
        click(info, R.id.information_sex);
        click(popup().findViewById(R.id.pop_man));
        type(info, R.id.information_address, "北京市东城区和平里九区");
        click(info, R.id.commit);
        assertEquals("请输入正确的身份证号码", toast());
        assertNull(shadowOf(info).getNextStartedActivity());
        type(info, R.id.information_IdCard, "110101195203071234");
        click(info, R.id.commit);
        // Built through a controller, not start(), so the same instance can later receive the type
        // screen's intent with newIntent.
        ActivityController<VolunteerToReleaseActivity> open = Robolectric.buildActivity(VolunteerToReleaseActivity.class,
                shadowOf(info).getNextStartedActivity()).setup();
        settle();
        Activity form = open.get();
        type(form, R.id.input_biaoti, "陪老人去医院复查");
        type(form, R.id.input_neirong, "周一上午去医院，需要有人陪同");
        click(form, R.id.btn_fabu);
        assertEquals("请最少选择一张图片", toast());
        picture(form);
        click(form, R.id.tv_choose);
        Activity types = next(form);
        click(types, R.id.type_success);
        assertEquals("请选择服务类型", toast());
        // Selects the second category on the left, then ticks the checkbox of the first item on
        // the right.
        click(((RecyclerView) types.findViewById(R.id.type_recyclerview)).getChildAt(1));
        click(((RecyclerView) types.findViewById(R.id.recyclerview_rigth)).getChildAt(0).findViewById(R.id.checkbox));
        click(types, R.id.type_success);
        Intent picked = shadowOf(types).getNextStartedActivity();
        // CLEAR_TOP means the existing form is reused. Delivering the intent with newIntent models
        // that, and the unchanged title below shows the typed input survives.
        assertTrue((picked.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        open.newIntent(picked);
        settle();
        assertEquals("精神慰藉", text(form, R.id.tv_choose));
        assertEquals("陪老人去医院复查", text(form, R.id.input_biaoti));
        type(form, R.id.ed_linkman, "李建国");
        type(form, R.id.ed_service_address, "北京市东城区和平里九区");
        pick(form, R.id.ed_service_time, 9, 0);
        pick(form, R.id.ed_stop_time, 10, 30);
        // From 9:00 to 10:30 is 1.5 hours, shown as 2, and 2 hours cost 40; the next test gives 1
        // hour and 20.
        assertEquals("2", text(form, R.id.fabu_text_fire));
        assertEquals("40", text(form, R.id.kfb_price));
        click(form, R.id.btn_fabu);
        assertEquals("发布成功", toast());
        Activity done = next(form);
        click(done, R.id.fubu_fis);
        home = next(done);
        RecyclerView list = home.findViewById(R.id.help_others_recycler);
        String row = texts(list.getChildAt(0));
        // The surrounding newlines make 40 match only as a whole text entry of the row, not as
        // part of a longer number.
        assertTrue(row, row.contains("陪老人去医院复查") && row.contains("陪伴聊天") && row.contains("\n40\n"));
        click(list.getChildAt(0));
        Activity detail = next(home);
        assertEquals("李建国", text(detail, R.id.particulars_name_one));
    }

    // Publish form rules: hours and KFB follow the last picked times, a request needs no type, an ID typed with a space is taken
    @Test
    public void publishRules() throws Exception {
        // This account goes straight to the form, with no basic-info step.
        login("13800000002", "abc123");
        Activity home = start(HomePageActivity.class);
        click(home, R.id.image_pop);
        click(popup().findViewById(R.id.Volunteer_to_release));
        Activity form = next(home);
        type(form, R.id.input_biaoti, "帮忙买菜");
        type(form, R.id.ed_sfz, "110101 1952030712");
        picture(form);
        pick(form, R.id.ed_service_time, 9, 0);
        pick(form, R.id.ed_stop_time, 10, 0);
        assertEquals("1", text(form, R.id.fabu_text_fire));
        assertEquals("20", text(form, R.id.kfb_price));
        // Moving the start after the stop is set recomputes both values: 8:30 to 10:00 is 1.5
        // hours, shown as 2 and priced 40.
        pick(form, R.id.ed_service_time, 8, 30);
        assertEquals("2", text(form, R.id.fabu_text_fire));
        assertEquals("40", text(form, R.id.kfb_price));
        // No service type was chosen, yet publishing succeeds.
        click(form, R.id.btn_fabu);
        assertEquals("发布成功", toast());
        home = start(HomePageActivity.class);
        String row = texts(((RecyclerView) home.findViewById(R.id.help_others_recycler)).getChildAt(0));
        // The row shows the start as time only and the stop as full date and time.
        assertTrue(row, row.contains("帮忙买菜") && row.contains("08:30-2025-06-01 10:00") && row.contains("\n40\n"));
    }

    // Volunteers: browse, open a volunteer's page and order that volunteer
    @Test
    public void orderVolunteer() throws Exception {
        // No one is logged in yet.
        Activity home = start(HomePageActivity.class);
        RecyclerView volunteers = home.findViewById(R.id.Volunteer_Recyclerview);
        String row = texts(volunteers.getChildAt(0));
        assertTrue(row, row.contains("张志远") && row.contains("信誉积分:100") && row.contains("家电维修"));
        click(volunteers.getChildAt(0));
        Intent open = shadowOf(home).getNextStartedActivity();
        // The -1 defaults make a missing extra fail the check.
        assertEquals(1, open.getIntExtra("volunteerId", -1));
        assertEquals(100, open.getIntExtra("CreditScored", -1));
        assertEquals(0, open.getIntExtra("NumberOfServices", -1));
        Activity details = start(open);
        click(details, R.id.volunteer_homepage_order);
        // Ordering while logged out only opens the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        login("13800000002", "abc123");
        // Starting the details again with the same intent after login shows the full page.
        details = start(open);
        String page = screen(details);
        assertTrue(page, page.contains("张志远\n男\n") && page.contains("助人为乐\n主页\n信用评分：100\n服务次数：0\n家电维修\n陪伴聊天"));
        click(details, R.id.volunteer_homepage_order);
        Intent order = shadowOf(details).getNextStartedActivity();
        assertEquals("找志愿者下单", order.getStringExtra("cause"));
        // The cause id is the volunteer id 1 as a string.
        assertEquals("1", order.getStringExtra("cause_id"));
        assertEquals("张志远", order.getStringExtra("cause_name"));
        Activity form = start(order);
        type(form, R.id.input_biaoti, "请帮忙修电视");
        picture(form);
        pick(form, R.id.ed_service_time, 14, 0);
        pick(form, R.id.ed_stop_time, 15, 0);
        click(form, R.id.btn_fabu);
        assertEquals("发布成功", toast());
        assertEquals(ReleaseSuccessActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // After switching accounts, the list is opened with the 全部 filter, and the new order must
        // appear there with its start action.
        login("13800000001", "abc123");
        String orders = screen(start(new Intent(home, IndentActivity.class).putExtra("indentstatu", "全部")));
        assertTrue(orders, orders.contains("请帮忙修电视") && orders.contains("开始订单"));
    }
}
