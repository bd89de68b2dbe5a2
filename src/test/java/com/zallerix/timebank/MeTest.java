/*
 * Robolectric tests for the Me tab of HomePageActivity and the screens reached from it: the tab
 * logged out and logged in, member profile editing, the avatar from album and camera, name,
 * signature, password and phone changes, and the addresses loaded by the web pages. Each change is
 * checked by reading it back from a screen, from the backend API or by logging in again. The
 * helpers myTab and mine switch to the Me page and find views inside its MyFragment. choose and
 * picked drive the avatar dialog and return the launched Intent, so the test can deliver a result
 * for it. confirm answers the 确定修改吗？ dialog, and url reads a WebView's last loaded address.
 */
package com.zallerix.timebank;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zallerix.timebank.activity.BenefitActivity;
import com.zallerix.timebank.activity.ClassRoomActivity;
import com.zallerix.timebank.activity.DealActivity;
import com.zallerix.timebank.activity.DonateActivity;
import com.zallerix.timebank.activity.HomePageActivity;
import com.zallerix.timebank.activity.LoginActivity;
import com.zallerix.timebank.activity.RegistActivity;
import com.zallerix.timebank.activity.RehabilitationCentreActivity;
import com.zallerix.timebank.activity.SettingDateActivity;
import com.zallerix.timebank.activity.SettingsActivity;
import com.zallerix.timebank.fragment.MyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs Robolectric's native graphics, so the photo files written in avatar() are handled as real
 * images.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTest extends Harness {
    /**
     * These bytes are written to disk as the photo file in the album and camera steps of avatar().
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    // Me tab: logged out it offers 登录/注册; logged in it shows name, signature and KFB.
    @Test
    public void meTab() {
        HomePageActivity home = myTab();
        // Logged out, the whole screen text is exactly the login and register links, the four tab
        // labels and the publish button.
        assertEquals("登录\n注册\n首页\n社区\n消息\n我的\n+发布\n", screen(home));
        // Views are looked up inside MyFragment, because other fragments of the pager can hold
        // views with the same id.
        click(mine(home, R.id.tv_login));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(mine(home, R.id.tv_register));
        assertEquals(RegistActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        login("13800000001", "abc123");
        // A fresh HomePageActivity is started so the Me tab loads the logged-in user.
        home = myTab();
        String seen = screen(home);
        assertTrue(seen, seen.contains("张志远\n助人为乐\n"));
        assertEquals("120", ((TextView) mine(home, R.id.tv_my_login_later_kangfubao)).getText().toString());
    }

    // Member profile: view it, edit name, sex, ID and address (no sex or a bad ID is refused), and see the new values.
    @Test
    public void memberProfile() {
        login("13800000001", "abc123");
        HomePageActivity home = myTab();
        click(mine(home, R.id.iv_my_login_later_member_center));
        Activity center = next(home);
        String seen = screen(center);
        assertTrue(seen, seen.contains("110101198805061234\n张志远\n男\n13800000001\n北京市东城区和平里街道\n"));
        click(center, R.id.member_center_alter);
        Activity edit = next(center);
        assertEquals("110101198805061234", text(edit, R.id.information_IdCard));
        assertEquals("张志远", text(edit, R.id.information_name));
        assertEquals("13800000001", text(edit, R.id.information_phone));
        type(edit, R.id.information_name, "许静");
        type(edit, R.id.information_address, "北京市西城区展览路1号");
        // No sex has been chosen yet, so commit is refused and the edit screen stays open.
        click(edit, R.id.commit);
        assertEquals("您还有信息没有完成!", toast());
        assertFalse(edit.isFinishing());
        click(edit, R.id.information_sex);
        // Sex is chosen from a popup window instead of being typed.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_woman));
        // A 17-character ID is refused. The 18-character one ending in X is accepted and closes
        // the screen.
        type(edit, R.id.information_IdCard, "11010119880506124");
        click(edit, R.id.commit);
        assertEquals("请输入正确的身份证号码", toast());
        assertFalse(edit.isFinishing());
        type(edit, R.id.information_IdCard, "11010119880506124X");
        click(edit, R.id.commit);
        assertTrue(edit.isFinishing());
        // next(edit) opens the screen the edit screen started after saving, which shows the new
        // values.
        seen = screen(next(edit));
        assertTrue(seen, seen.contains("11010119880506124X\n许静\n女\n13800000001\n北京市西城区展览路1号\n"));
    }

    // Settings: a new avatar from the album and from the camera (an unreadable photo is refused; Settings recreated meanwhile) is uploaded and saved.
    @Test
    public void avatar() throws Exception {
        login("13800000001", "abc123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Registers the MediaScan provider before the camera flow, which asks the media provider
        // to scan the camera's output file.
        MediaScan.install();
        // A controller is kept so that Settings can be recreated between the camera start and its
        // result.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        settle();
        SettingsActivity settings = controller.get();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        Files.write(photo.toPath(), PNG);
        choose(settings, R.id.register_dialog_album);
        shadowOf(settings).receiveResult(picked(settings, 678), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();
        assertEquals("修改成功", toast());
        // The regex keeps only the icon value from the selectUser JSON, which must be an upload
        // path.
        String icon = api("center/selectUser?userId=1").replaceAll(".*\"icon\":\"([^\"]*)\".*", "$1");
        assertTrue(icon, icon.startsWith("/upload/"));

        choose(settings, R.id.register_dialog_photograph);
        // The first camera attempt gets RESULT_OK with no file written at its output location, so
        // it is refused with a toast.
        shadowOf(settings).receiveResult(picked(settings, 676), Activity.RESULT_OK, null);
        assertEquals("请最少选择一张图片", toast());
        choose(settings, R.id.register_dialog_photograph);
        Intent camera = picked(settings, 676);
        // The camera Intent names its output file in EXTRA_OUTPUT. The test writes the photo
        // there, as a camera would.
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(out.getPath()).toPath(), PNG);
        // The result reaches a recreated SettingsActivity, so this upload succeeds only if the
        // output location survives recreation.
        settings = controller.recreate().get();
        shadowOf(settings).receiveResult(camera, Activity.RESULT_OK, null);
        settle();
        assertEquals("修改成功", toast());
        // The saved icon no longer contains the album upload's path, so the camera photo replaced
        // it.
        assertFalse(api("center/selectUser?userId=1").contains(icon));
    }

    // Settings: name and signature are changed after 确定修改吗？ and shown when Settings resumes.
    @Test
    public void nameAndSignature() {
        login("13800000001", "abc123");
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        settle();
        assertTrue(screen(settings.get()).contains("张志远\n个性签名\n助人为乐\n"));
        click(settings.get(), R.id.sett_name);
        Activity name = next(settings.get());
        // The back label is removed before comparing, leaving the exact title, button, hint and
        // input texts.
        assertEquals("修改名称\n完成\n填写您新的用户名\n请输入\n", screen(name).replace("返回\n", ""));
        type(name, R.id.date_setting_name, "张志强");
        confirm(name);
        assertEquals("修改成功", toast());
        assertTrue(name.isFinishing());

        click(settings.get(), R.id.sett_signature);
        Activity sign = next(settings.get());
        assertEquals("修改个性签名", text(sign, R.id.date_setting_typea));
        type(sign, R.id.date_setting_name, "天天开心");
        confirm(sign);
        assertEquals("修改成功", toast());
        // Pausing and resuming Settings reloads the user, so the new name and signature show
        // without restarting it.
        settings.pause().resume();
        settle();
        assertTrue(screen(settings.get()).contains("张志强\n个性签名\n天天开心\n"));
    }

    // Password: letters only or too short is refused; the new password then logs in.
    @Test
    public void password() {
        login("13800000001", "abc123");
        Activity account = start(SettingDateActivity.class);
        click(account, R.id.setting_date_update_pass);
        Activity pass = next(account);
        assertEquals("修改密码", text(pass, R.id.date_setting_typea));
        // Letters only fail the letter-and-digit rule, ab12 has 4 characters and fails the 6 to 12
        // length rule, and xyz789 passes both.
        type(pass, R.id.date_setting_name, "abcdefg");
        confirm(pass);
        assertEquals("请输入字母+数字组合的密码", toast());
        type(pass, R.id.date_setting_name, "ab12");
        confirm(pass);
        assertEquals("请输入6—12位密码", toast());
        type(pass, R.id.date_setting_name, "xyz789");
        confirm(pass);
        assertEquals("修改成功", toast());
        // After the change the old password is refused and the new one logs in.
        login("13800000001", "abc123");
        assertEquals("手机号或密码错误", toast());
        login("13800000001", "xyz789");
        assertEquals("登录成功", toast());
    }

    // Account and security: the phone is shown and changed with a code (one countdown however often tapped); a wrong phone or code is refused; the new phone logs in.
    @Test
    public void changePhone() {
        login("13800000001", "abc123");
        ActivityController<SettingDateActivity> account = Robolectric.buildActivity(SettingDateActivity.class).setup();
        settle();
        assertEquals("13800000001", text(account.get(), R.id.setting_date_phone));
        click(account.get(), R.id.setting_date_update_phone);
        Activity phone = next(account.get());
        // The 10-digit number is refused and the 11-digit one gets a code.
        type(phone, R.id.phone_update_phone, "1350000010");
        click(phone, R.id.phone_update_button);
        assertEquals("请输入正确的手机号", toast());
        type(phone, R.id.phone_update_phone, "13500000101");
        click(phone, R.id.phone_update_button);
        assertEquals("发送成功", toast());
        // A second tap during the countdown must not start a second one: after one second the
        // button reads 59s.
        click(phone, R.id.phone_update_button);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", text(phone, R.id.phone_update_button));
        type(phone, R.id.phone_update_code, "abcd");
        click(phone, R.id.phone_update_up);
        assertEquals("验证码错误", toast());
        assertFalse(phone.isFinishing());
        // smsCode gives the code the backend issued for this number, so the right code is entered.
        type(phone, R.id.phone_update_code, smsCode("13500000101"));
        click(phone, R.id.phone_update_up);
        assertEquals("修改成功", toast());
        assertTrue(phone.isFinishing());
        // Resuming the account screen reloads it, so the new phone shows.
        account.pause().resume();
        assertEquals("13500000101", text(account.get(), R.id.setting_date_phone));
        // The wallet page passes the current phone as its tel query parameter.
        assertTrue(url(start(DealActivity.class), R.id.deal_webview).endsWith("?tel=13500000101"));
        login("13500000101", "abc123");
        assertEquals("登录成功", toast());
    }

    // About and the web pages: each page loads its address; the wallet hands a phone link to the phone.
    @Test
    public void aboutAndWebPages() {
        login("13800000001", "abc123");
        Activity settings = start(SettingsActivity.class);
        click(settings, R.id.sett_about);
        assertTrue(screen(next(settings)).contains("关于我们"));
        Activity deal = start(DealActivity.class);
        assertEquals("http://test.wallet.example/index.php/index/index/my_wallet?tel=13800000001", url(deal, R.id.deal_webview));
        WebView wallet = deal.findViewById(R.id.deal_webview);
        // Hands a tel: link to the wallet's WebViewClient, and the page answers by starting an
        // activity with that link as data.
        shadowOf(wallet).getWebViewClient().shouldOverrideUrlLoading(wallet, "tel:13800000002");
        assertEquals("tel:13800000002", shadowOf(deal).getNextStartedActivity().getDataString());
        assertEquals("http://rehab.example", url(start(RehabilitationCentreActivity.class), R.id.web_view));
        assertTrue(url(start(DonateActivity.class), R.id.donate_webview).startsWith("https://ssl.gongyi.qq.com/m/weixin/detail.htm?"));
        assertEquals("http://m.shop.example/mall/index", url(start(BenefitActivity.class), R.id.benefit_webview));
        assertEquals("https://classroom.example/homepage", url(start(ClassRoomActivity.class), R.id.classroom_webview));
        HomePageActivity home = start(HomePageActivity.class);
        // The community page is a WebView on the Home activity itself, not a separate activity.
        assertTrue(url(home, R.id.community_webview).startsWith("http://shop.example/app/index.php?"));
    }


    /**
     * Page index 3 is the fourth tab, 我的. setCurrentItem runs without animation, and settle lets
     * the fragment load.
     */
    private HomePageActivity myTab() {
        HomePageActivity home = start(HomePageActivity.class);
        ((ViewPager) home.findViewById(R.id.home_pager)).setCurrentItem(3, false);
        settle();
        return home;
    }

    /**
     * Searches the attached fragments for MyFragment and looks the id up in its view. It returns
     * null when no MyFragment is attached.
     */
    private View mine(HomePageActivity home, int id) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                return f.getView().findViewById(id);
            }
        }
        return null;
    }

    /**
     * Opens the avatar dialog from the head row, then presses the album or camera button in it.
     */
    private void choose(Activity settings, int button) {
        click(settings, R.id.sett_head);
        click(ShadowDialog.getLatestDialog().findViewById(button));
    }

    /**
     * Takes the next activity started for a result, checks its request code and returns the Intent
     * so a result can be delivered for it.
     */
    private Intent picked(Activity settings, int request) {
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(request, started.requestCode);
        return started.intent;
    }

    private String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Presses the confirm button, checks the dialog's question and answers it with the positive
     * button.
     */
    private void confirm(Activity screen) {
        click(screen, R.id.date_setting_date);
        assertEquals("确定修改吗？", message());
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private String url(Activity screen, int id) {
        return shadowOf((WebView) screen.findViewById(id)).getLastLoadedUrl();
    }
}
