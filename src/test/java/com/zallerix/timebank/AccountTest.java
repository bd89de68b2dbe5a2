/*
 * Drives the account screens end to end under Robolectric: password login, SMS registration,
 * password reset, WeChat sign-in, the agreement pages and logout. Each test starts real activities
 * and acts on them through helpers inherited from Harness (start, type, click, toast, screen,
 * next, login, smsCode). It checks the toasts, screen text, started activities and preferences
 * that result. A custom runner adds an interceptor so that System.exit inside SettingsActivity
 * records its status instead of ending the test JVM.
 */
package com.zallerix.timebank;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.ralravan.ming.base.utils.SharedPreUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zallerix.timebank.activity.ForgetThePasswordActivity;
import com.zallerix.timebank.activity.HomePageActivity;
import com.zallerix.timebank.activity.LoginActivity;
import com.zallerix.timebank.activity.PolicyActivity;
import com.zallerix.timebank.activity.ProtocolActivity;
import com.zallerix.timebank.activity.RegistActivity;
import com.zallerix.timebank.activity.SettingsActivity;
import com.zallerix.timebank.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.Function;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AccountTest.Runner.class)
@Config(instrumentedPackages = "com.zallerix.timebank.activity.SettingsActivity")
public class AccountTest extends Harness {

    // Logout ends with System.exit(0): in SettingsActivity (instrumented by @Config) that call only records its status in "exit.status".
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected Collection<Interceptor> findInterceptors() {
            // Copies the default interceptors first so Robolectric's own rewrites still apply,
            // then appends Exit.
            Collection<Interceptor> all = new ArrayList<>(super.findInterceptors());
            all.add(new Exit());
            return all;
        }
    }

    public static class Exit extends Interceptor {
        public Exit() {
            // Matches System's methods by the name exit; System has only exit(int).
            super(new MethodRef(System.class, "exit"));
        }

        public static void exit(int status) {
            // Stores the status as text, so the logout test compares it with the string "0".
            System.setProperty("exit.status", "" + status);
        }

        @Override
        public Function<Object, Object> handle(MethodSignature signature) {
            // Returns null because exit is void; args[0] arrives boxed as an Integer.
            return (type, self, args) -> {
                exit((Integer) args[0]);
                return null;
            };
        }

        @Override
        public MethodHandle getMethodHandle(String name, MethodType type) throws NoSuchMethodException, IllegalAccessException {
            // Binds the rewritten call to the static exit above; type is the (int)void signature
            // of the replaced call.
            return MethodHandles.lookup().findStatic(Exit.class, "exit", type);
        }
    }

    // Login with phone and password (wrong password first); Home and Me then show the user.
    @Test
    public void logInShowsTheUserOnHomeAndMe() {
        Activity login = start(LoginActivity.class);
        // This account's password is abc123, so abc999 below is the wrong one.
        type(login, R.id.ed_mPhone, "13800000001");
        type(login, R.id.ed_mPass, "abc999");
        click(login, R.id.login_cb);
        click(login, R.id.tv_login_regist);
        // A wrong password must give this toast and leave the login screen open.
        assertEquals("手机号或密码错误", toast());
        assertFalse(login.isFinishing());
        login("13800000001", "abc123");
        assertEquals("登录成功", toast());
        HomePageActivity home = start(HomePageActivity.class);
        assertFalse(screen(home).contains("登录"));
        // The newlines on both sides make 120 stand alone on a line, so a longer number such as
        // 1200 would not match.
        assertTrue(screen(home).contains("\n120\n"));
        ((ViewPager) home.findViewById(R.id.home_pager)).setCurrentItem(3, false);
        // Page index 3 is the Me tab; its text must begin with these four lines in this order.
        assertTrue(screen(home).startsWith("张志远\n助人为乐\n设置\n120\n"));
    }

    // Register with an SMS code (agreement unticked first), then log in with it.
    @Test
    public void registerWithSmsCodeThenLogIn() {
        Activity regist = start(RegistActivity.class);
        type(regist, R.id.tv_phone, "13900000001");
        // Requests a code for the typed phone; smsCode then gives the code issued for that number.
        click(regist, R.id.tv_code);
        assertEquals("发送成功", toast());
        type(regist, R.id.register_ed_code, smsCode("13900000001"));
        type(regist, R.id.tv_password, "abc123");
        type(regist, R.id.tv_password_again, "abc123");
        click(regist, R.id.register_tv);
        // Submitting with regist_cb unticked must be refused with the agreement toast even though
        // every field is valid.
        assertEquals("请先同意《时间储蓄用户协议》和《隐私政策》！", toast());
        click(regist, R.id.regist_cb);
        click(regist, R.id.register_tv);
        assertEquals("注册成功", toast());
        // A successful registration closes the screen.
        assertTrue(regist.isFinishing());
        login("13900000001", "abc123");
        assertEquals("登录成功", toast());
    }

    // Reset a forgotten password (wrong code first), then log in with the new one.
    @Test
    public void resetForgottenPasswordThenLogIn() {
        Activity forget = start(ForgetThePasswordActivity.class);
        type(forget, R.id.forget_phone, "13800000002");
        click(forget, R.id.tv_forget_yanzhen);
        assertEquals("发送成功", toast());
        // A wrong code, "abcd", must be refused before the new password is kept; the same screen
        // is reused for the retry.
        type(forget, R.id.ed_newyanzhen, "abcd");
        type(forget, R.id.ed_newpassword, "xyz789");
        type(forget, R.id.ed_newpasswordtwo, "xyz789");
        click(forget, R.id.tv_forgetfis);
        assertEquals("验证码错误", toast());
        type(forget, R.id.ed_newyanzhen, smsCode("13800000002"));
        click(forget, R.id.tv_forgetfis);
        assertEquals("修改成功", toast());
        assertTrue(forget.isFinishing());
        // Logging in with the new password shows that the reset stored it.
        login("13800000002", "xyz789");
        assertEquals("登录成功", toast());
    }

    // WeChat login: not installed; then the answer through WXEntryActivity, an unknown phone, register (one countdown however often tapped, wrong code first), log in.
    @Test
    public void weChatLoginRegistersAnUnknownPhone() {
        Activity login = start(LoginActivity.class);
        click(login, R.id.wechat_login);
        // No WeChat app is present in the test environment, so the button only shows this toast.
        assertEquals("您尚未安装微信", toast());
        // Bypasses the WeChat app by launching WXEntryActivity directly with a hand-built sign-in
        // response.
        Activity entry = start(wxIntent("wx-demo-code"));
        // The screen WXEntryActivity opened after its two requests; by then it must already be
        // finishing.
        Activity phono = next(entry);
        assertTrue(entry.isFinishing());
        assertEquals("o-demo-openid-0001", phono.getIntent().getStringExtra("openid"));
        assertEquals("微信小李", phono.getIntent().getStringExtra("nickName"));
        assertEquals("http://wx.example/head/demo.png", phono.getIntent().getStringExtra("headimgurl"));
        type(phono, R.id.wechat_phono_phono, "13900000002");
        click(phono, R.id.wechat_phono_button);
        // An unregistered phone leads on to a registration screen that receives the typed number.
        assertEquals("对不起，手机号不存在，请注册", toast());
        Activity register = next(phono);
        assertEquals("13900000002", text(register, R.id.wxchat_register_phono));
        click(register, R.id.wxchat_register_verify_tv);
        // Tapped twice on purpose; after one second of main-looper time the label must read 59s, a
        // single countdown that has ticked once.
        click(register, R.id.wxchat_register_verify_tv);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", text(register, R.id.wxchat_register_verify_tv));
        type(register, R.id.wxchat_register_verify, "abcd");
        type(register, R.id.wxchat_register_pass, "abc123");
        click(register, R.id.wxchat_register_button);
        // A wrong code must be refused before any account is created.
        assertEquals("验证码不正确", toast());
        type(register, R.id.wxchat_register_verify, smsCode("13900000002"));
        click(register, R.id.wxchat_register_button);
        assertEquals("注册成功", toast());
        // A successful registration opens LoginActivity next.
        assertEquals(LoginActivity.class, classOf(shadowOf(register).getNextStartedActivity()));
        login("13900000002", "abc123");
        assertEquals("登录成功", toast());
    }

    // The intent WeChat sends back to WXEntryActivity once the user allowed the sign-in.
    static Intent wxIntent(String code) {
        // Only the code is set; errCode is left unset, and the test relies on WXEntryActivity
        // treating this response as a success.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle bundle = new Bundle();
        // Writes the response fields into the bundle that the SDK reads back in handleIntent.
        resp.toBundle(bundle);
        // The extras below make the Intent look as if the WeChat app sent it, so handleIntent
        // accepts it; the checksum comes from the SDK's own routine with the same version number
        // and package.
        String pkg = "com.tencent.mm";
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", 0x27000d00)
                .putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, 0x27000d00, pkg))
                .putExtra("_wxapi_command_type", 1);
    }

    // The agreement and privacy pages open from LoginActivity's links, show their terms and close.
    @Test
    public void agreementAndPrivacyPagesOpenFromLogin() {
        Activity login = start(LoginActivity.class);
        click(login, R.id.login_protocol);
        Activity protocol = next(login);
        assertEquals(ProtocolActivity.class, protocol.getClass());
        // Each page must show its title line directly followed by its body string resource, and
        // its button must close it.
        assertTrue(screen(protocol).contains("《时间储蓄用户协议》\n" + protocol.getString(R.string.protocol_body)));
        click(protocol, R.id.protocol_ko);
        assertTrue(protocol.isFinishing());
        // The login screen starts the second page too, since closing ProtocolActivity returns to
        // it.
        click(login, R.id.login_poliocy);
        Activity policy = next(login);
        assertEquals(PolicyActivity.class, policy.getClass());
        assertTrue(screen(policy).contains("《隐私政策》\n" + policy.getString(R.string.policy_body)));
        click(policy, R.id.policy_back);
        assertTrue(policy.isFinishing());
    }

    // Log out: 取消 keeps the login; 确定 resets the prefs, exits, and Home shows 登录 again.
    @Test
    public void logOutResetsTheLoginState() {
        // Starts signed in through the helper, without going through the login screen.
        login("13800000001", "abc123");
        Activity settings = start(SettingsActivity.class);
        click(settings, R.id.sett_out);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // 取消 must close the dialog and leave the stat preference at the signed-in value.
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        assertEquals("登录成功", SharedPreUtils.getString(settings, "stat"));
        click(settings, R.id.sett_out);
        // Cleared first so the value read below can only come from this logout.
        System.clearProperty("exit.status");
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The interceptor wrote "0", so exit was called with status 0 instead of stopping the run.
        assertEquals("0", System.getProperty("exit.status"));
        assertTrue(settings.isFinishing());
        // The reset leaves userId at 0 and mobile empty.
        assertEquals(0, SharedPreUtils.getInt(settings, "userId"));
        assertEquals("", SharedPreUtils.getString(settings, "mobile"));
        HomePageActivity home = start(HomePageActivity.class);
        // Home's first lines must be 搜索 then 登录, the signed-out layout.
        assertTrue(screen(home).startsWith("搜索\n登录\n"));
    }
}
