/*
 * Collects a phone number and password, checks them on the device and posts them as a phoneLogin
 * request. When the reply carries code "0000", it stores the returned user profile in shared
 * preferences and closes. The two text watchers keep the login button's background in step with
 * whether both fields hold text. doLogin refuses to send anything until the agreement checkbox is
 * ticked and the fields pass their checks, and success parses the reply with Gson. The screen also
 * opens registration, password reset, agreement and policy screens, and can start a WeChat
 * authorization request.
 */
package com.zallerix.timebank.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.ralravan.ming.base.utils.Utils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zallerix.timebank.R;
import com.zallerix.timebank.bean.LoginBean;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseAppCompatActivity {

    private EditText mPhone, mPass;
    private TextView tv_login_regist;
    /**
     * Trimmed phone from the most recent doLogin call; success reads it again to store
     * "huanxinphone", so it holds the number that was actually sent.
     */
    private String phone;
    private CheckBox login_cb;
    /**
     * The same id is used both to create the WeChat API object and to register the app with it.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private String pass;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        mPhone = (EditText) get(R.id.ed_mPhone);
        mPass = (EditText) get(R.id.ed_mPass);
        login_cb = (CheckBox) get(R.id.login_cb);
        tv_login_regist = (TextView) get(R.id.tv_login_regist);
    }

    @Override
    protected void initData() {
        // One listener serves every clickable view; each case in the switch matches one of the ids
        // listed after the listener.
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.regist_back:
                        finish();
                        break;
                    case R.id.tv_register_login:
                        startActivity(new Intent(LoginActivity.this, RegistActivity.class));
                        break;
                    case R.id.tv_login_regist:
                        doLogin();

                        break;
                    case R.id.tv_forget:
                        startActivity(new Intent(LoginActivity.this, ForgetThePasswordActivity.class));
                        break;
                    case R.id.wechat_login:
                        final IWXAPI api = WXAPIFactory.createWXAPI(LoginActivity.this, APP_ID, true);
                        api.registerApp(APP_ID);
                        // When WeChat is not installed, a toast is shown and the handler returns,
                        // so no request is sent and this screen stays open.
                        if (api == null || !api.isWXAppInstalled()) {
                            toast("您尚未安装微信");
                            return;
                        }
                        // Asks for the snsapi_userinfo scope; the state value comes back with the
                        // authorization response.
                        final SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_demo_test";
                        api.sendReq(req);
                        // The screen closes right after the request is sent, so this activity
                        // never handles the authorization result.
                        finish();
                        break;
                    case R.id.login_protocol:
                        Intent intent = new Intent(LoginActivity.this, ProtocolActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.login_poliocy:
                        Intent policy = new Intent(LoginActivity.this, PolicyActivity.class);
                        startActivity(policy);
                        break;
                }
            }
        }, R.id.regist_back, R.id.tv_register_login, R.id.tv_login_regist, R.id.tv_forget, R.id.wechat_login
                , R.id.login_protocol, R.id.login_poliocy);

        //手机号输入判定
        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The background becomes change_button only when both fields have text. For
                // example, phone "138" with an empty password gives change_btn_regist. Only the
                // look changes; doLogin still runs its own checks.
                if (!mPhone.getText().toString().isEmpty()) {
                    if (!mPass.getText().toString().isEmpty()) {
                        tv_login_regist.setBackgroundResource(R.drawable.change_button);
                    } else {
                        tv_login_regist.setBackgroundResource(R.drawable.change_btn_regist);
                    }


                } else {
                    tv_login_regist.setBackgroundResource(R.drawable.change_btn_regist);
                }
            }

        });
        //密码判定
        mPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the phone watcher because either field can be the last one edited; both
                // must agree on the same two-field rule.
                if (!mPass.getText().toString().isEmpty()) {
                    if (!mPhone.getText().toString().isEmpty()) {
                        tv_login_regist.setBackgroundResource(R.drawable.change_button);
                    } else {
                        tv_login_regist.setBackgroundResource(R.drawable.change_btn_regist);
                    }
                } else {
                    tv_login_regist.setBackgroundResource(R.drawable.change_btn_regist);
                }
            }
        });

    }


    private void doLogin() {
        // The agreement check comes before any field check, so while the box is unticked no field
        // is read or validated.
        if (!login_cb.isChecked()) {
            toast("请先同意《时间储蓄用户协议》和《隐私政策》！");
            return;
        }
        // Values are trimmed, so a password made only of spaces counts as empty and produces the
        // "enter password" toast.
        phone = mPhone.getText().toString().trim();
        pass = mPass.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号");
        } else if (!Utils.isMobilePhone(phone)) {
            toast("请输入正确的手机号");
        } else if (TextUtils.isEmpty(pass)) {
            toast("请输入密码");
        } else {
            Map<String, String> parameter = new HashMap<>();
            parameter.put("phoneNo", phone);
            parameter.put("password", pass);
            // Request code 0 is the one success tests for to recognise the login reply.
            net(false, false).post(0, "phoneLogin", parameter);
        }
    }

    @Override
    public void success(int reqCode, String result) {
        super.success(reqCode, result);
        if (reqCode == 0) {
            try {
                Gson gson = new Gson();
                // Any failure while parsing or reading the profile (bad JSON, missing data) is
                // caught and printed, and the screen stays open.
                LoginBean loginBean = gson.fromJson(result, LoginBean.class);
                // The server message is shown for every reply, success or not; on success a second
                // toast follows.
                toast(loginBean.getMsg());
                if ("0000".equals(loginBean.getCode())) {
                    toast("登录成功");
                    // "stat" is overwritten on every parsed reply, so it reflects only the latest
                    // attempt.
                    SharedPreUtils.put(LoginActivity.this, "stat", "登录成功");
                    // "userId", "mobile", "realName" and "idCard" are the keys the profile and
                    // member-center screens read back later.
                    SharedPreUtils.put(LoginActivity.this, "userId", loginBean.getData().getId());
                    SharedPreUtils.put(LoginActivity.this, "idCard", loginBean.getData().getIdCard());
                    SharedPreUtils.put(LoginActivity.this, "realName", loginBean.getData().getRealName());
                    SharedPreUtils.put(LoginActivity.this, "sex", loginBean.getData().getSex());
                    SharedPreUtils.put(LoginActivity.this, "mobile", loginBean.getData().getMobile());
                    SharedPreUtils.put(LoginActivity.this, "nowLiveAddress", loginBean.getData().getNowLiveAddress());
                    SharedPreUtils.put(LoginActivity.this, "volunteerCode", loginBean.getData().getVolunteerCode());
                    // Stores the phone that doLogin sent, not a value from the server reply.
                    SharedPreUtils.put(LoginActivity.this, "huanxinphone", phone + "");
                    finish();
                } else {
                    SharedPreUtils.put(LoginActivity.this, "stat", "登录失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
