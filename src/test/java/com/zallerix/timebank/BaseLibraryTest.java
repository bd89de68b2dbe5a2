/*
 * Drives the password-recovery screen, the home-page lists, the phone-binding screen and two raw
 * service calls against the local BackendServer using the Harness helpers. Each test acts as a
 * user would, then checks the toast, the visible screen texts, the loading dialog or the reply
 * body that the step produced.
 */
package com.zallerix.timebank;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.ralravan.ming.base.mvp.model.BaseModelImpl;
import com.zallerix.timebank.activity.ForgetThePasswordActivity;
import com.zallerix.timebank.activity.HomePageActivity;
import com.zallerix.timebank.activity.WxchatPhonoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BaseLibraryTest extends Harness {

    // Utils.isMobilePhone / isPassWord as the password screen applies them: 11-digit phones, 6-12 letter+digit passwords, repeated alike.
    @Test
    public void phoneAndPasswordRules() {
        Activity forget = start(ForgetThePasswordActivity.class);
        // These four numbers are too short, too long, start with 2, or contain a letter; each must
        // be refused with the same toast.
        for (String phone : new String[]{"1380000000", "138000000011", "23800000001", "1380000000a"}) {
            type(forget, R.id.forget_phone, phone);
            click(forget, R.id.tv_forget_yanzhen);
            assertEquals(phone, "请输入正确的手机号", toast());
        }
        // A valid 11-digit number makes the backend print an SMS code, which smsCode then reads
        // back from the captured console.
        type(forget, R.id.forget_phone, "13800000002");
        click(forget, R.id.tv_forget_yanzhen);
        assertEquals("发送成功", toast());
        type(forget, R.id.ed_newyanzhen, smsCode("13800000002"));
        // Each pair is a password and the toast it must give: digits only, letters only, 5
        // characters, and 13 characters.
        String[][] cases = {{"123456", "请输入字母+数字组合的密码"}, {"abcdef", "请输入字母+数字组合的密码"},
                {"abc12", "请输入6—12位密码"}, {"abc1234567890", "请输入6—12位密码"}};
        for (String[] c : cases) {
            type(forget, R.id.ed_newpassword, c[0]);
            // Both fields get the same value so that only the format rule can reject the password.
            type(forget, R.id.ed_newpasswordtwo, c[0]);
            click(forget, R.id.tv_forgetfis);
            assertEquals(c[0], c[1], toast());
        }
        // Only the first field changes, so the second still holds "abc1234567890" from the last
        // case, and the mismatch toast is expected. The new value has 12 characters mixing letters
        // and digits, so the format check passes.
        type(forget, R.id.ed_newpassword, "Abc123456789");
        click(forget, R.id.tv_forgetfis);
        assertEquals("两次密码不一致", toast());
        type(forget, R.id.ed_newpasswordtwo, "Abc123456789");
        click(forget, R.id.tv_forgetfis);
        assertEquals("修改成功", toast());
    }

    // Requests with Integer values (volunteer list's pageNum) and with a null map (organisation list) reach the backend and fill the lists.
    @Test
    public void integerAndNullParamsReachTheBackend() {
        HomePageActivity home = start(HomePageActivity.class);
        ViewPager lists = home.findViewById(R.id.view_pager);
        lists.setCurrentItem(1, false);
        settle();
        // The surrounding newlines match whole text lines from screen(), not substrings of longer
        // texts.
        assertTrue(screen(home).contains("\n张志远\n在线\n"));
        lists.setCurrentItem(2, false);
        settle();
        assertTrue(screen(home).contains("\n和平里社区志愿服务队\n"));
    }

    // net(true, ...) shows 加载中... until the answer; a request that fails reaches fail(), drops the indicator and leaves the screen usable.
    @Test
    public void loadingIndicatorAndFailedRequests() {
        // The test server's URL is saved here so it can be restored after the failing half of the
        // test.
        String backend = System.getProperty("timebank.base.url");
        // Both URLs point at port 1 on loopback, where the requests are expected to fail rather
        // than reach the server.
        System.setProperty("timebank.base.url", "http://localhost:1/timebank/");
        System.setProperty("timebank.wechat.url", "http://localhost:1/");
        Activity entry = start(AccountTest.wxIntent("wx-demo-code"));
        assertEquals("微信登录失败", toast());
        assertTrue(entry.isFinishing());
        Activity phono = start(new Intent(RuntimeEnvironment.getApplication(), WxchatPhonoActivity.class)
                .putExtra("openid", "o-demo-openid-0001").putExtra("nickName", "微信小李").putExtra("headimgurl", ""));
        type(phono, R.id.wechat_phono_phono, "13800000001");
        // performClick is used instead of click() because click() would settle and close the
        // dialog before it could be checked.
        phono.findViewById(R.id.wechat_phono_button).performClick();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("加载中...", shadowOf(loading).getMessage().toString());
        settle();
        assertFalse(loading.isShowing());
        assertFalse(phono.isFinishing());
        // With the working URL back, the same screen must succeed on a second tap, which shows the
        // failure left it usable.
        System.setProperty("timebank.base.url", backend);
        phono.findViewById(R.id.wechat_phono_button).performClick();
        loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        settle();
        assertFalse(loading.isShowing());
        assertEquals("登录成功", toast());
        assertTrue(phono.isFinishing());
    }

    // The service's DELETE sends its form fields and its JSON call its body; both reach the backend.
    @Test
    public void deleteAndJsonRequestsReachTheBackend() throws Exception {
        // The empty map fills the first map parameter of each call; only the "0000" code in the
        // reply body is checked.
        Map<String, String> none = new HashMap<>();
        assertTrue(BaseModelImpl.service().delete("center/selectUserState", none, Collections.singletonMap("userId", "1"))
                .blockingFirst().string().contains("\"0000\""));
        assertTrue(BaseModelImpl.service().getJson("volunteer/statistics", none, RequestBody.create(MediaType.parse("application/json"), "{}"))
                .blockingFirst().string().contains("\"0000\""));
    }
}
