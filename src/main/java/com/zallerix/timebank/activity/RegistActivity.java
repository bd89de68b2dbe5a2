/*
 * Registers a new account by phone number, password and a verification code received by SMS
 * request. The code button checks the phone number, asks the server to send a code with request id
 * 0, and starts a one-second countdown driven by the handler through the shared time field. The
 * register button runs every field check in order and posts the registration with request id 1.
 * success() tells the two replies apart by that id, and on a good registration it also creates a
 * chat account before closing the screen. Four text watchers repaint the register button whenever
 * any input changes.
 */
package com.zallerix.timebank.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.Utils;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.zallerix.timebank.R;
import com.zallerix.timebank.bean.AppBean;
import com.zallerix.timebank.utils.ButtonClickUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class RegistActivity extends BaseAppCompatActivity {
    private EditText tv_phone;
    private EditText mPass;
    private TextView mCode;
    private EditText mRegisterCode;
    private TextView tv_code;
    private EditText tv_password_again;
    private EditText ed_yanzhen;
    private TextView register_tv;
    private EditText register_ed_code;
    /**
     * Never scheduled anywhere in this class; the countdown runs on the handler instead.
     */
    private Timer mTimer = new Timer();
    /**
     * Countdown state shared by the click handler and the message handler: 60 means idle, any
     * other value means a countdown is running.
     */
    private int time = 60;
    private CheckBox regist_cb;
    private String verificationCode;
    private String password;
    private String passWordTwo;
    private String userName;

    /**
     * Looks up the views from activity_regist; mCode and tv_code are bound to the same tv_code
     * view.
     */
    @Override
    protected void initView() {
        tv_phone = (EditText) get(R.id.tv_phone);
        mPass = (EditText) get(R.id.tv_password);
        mCode = (TextView) get(R.id.tv_code);
        tv_password_again = (EditText) get(R.id.tv_password_again);
        tv_code = (TextView) get(R.id.tv_code);
        register_ed_code = (EditText) get(R.id.register_ed_code);
        register_tv = (TextView) get(R.id.register_tv);
        regist_cb = (CheckBox) get(R.id.regist_cb);
    }

    /**
     * Uses the fields filled in initView, so that method must already have run or the listener
     * setup below dereferences null.
     */
    @Override
    protected void initData() {
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.tv_code:
                        // getCode is reached only when isFastClick returns true and no countdown
                        // is active (time still at its idle 60), so a second code request cannot
                        // start mid-countdown.
                        if (ButtonClickUtil.isFastClick()) {
                            if (time == 60) {
                                getCode();
                            }
                        }

                        break;
                    case R.id.regist_back:
                        finish();
                        break;
                    case R.id.register_tv:
                        registerButton();
                        break;
                    case R.id.regist_protocol:
                        Intent intent = new Intent(RegistActivity.this, ProtocolActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.regist_poliocy:
                        Intent intent1 = new Intent(RegistActivity.this, PolicyActivity.class);
                        startActivity(intent1);
                        break;
                }

            }
        },R.id.tv_code,R.id.regist_back,R.id.register_tv,R.id.regist_protocol,R.id.regist_poliocy);
        //手机号
        tv_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Repaints the button only; the button stays clickable either way and
                // registerButton repeats its own checks. change_button is used only when phone,
                // code, password and confirmation are all non-empty, and any empty one gives
                // change_btn_regist.
                if (!tv_phone.getText().toString().isEmpty()) {
                    if (!register_ed_code.getText().toString().isEmpty()) {
                        if (!mPass.getText().toString().isEmpty()) {

                            if (!tv_password_again.getText().toString().isEmpty()) {
                                register_tv.setBackgroundResource(R.drawable.change_button);
                            } else {
                                register_tv.setBackgroundResource(R.drawable.change_btn_regist);
                            }
                        } else {
                            register_tv.setBackgroundResource(R.drawable.change_btn_regist);
                        }
                    } else {
                        register_tv.setBackgroundResource(R.drawable.change_btn_regist);
                    }

                } else {
                    register_tv.setBackgroundResource(R.drawable.change_btn_regist);
                }
            }
        });
        //验证码
        register_ed_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same four-field rule as the phone watcher, so editing any field re-evaluates the
                // whole form, not just the field being typed in.
                if (!tv_phone.getText().toString().isEmpty()) {
                    if (!register_ed_code.getText().toString().isEmpty()) {
                        if (!mPass.getText().toString().isEmpty()) {

                            if (!tv_password_again.getText().toString().isEmpty()) {
                                register_tv.setBackgroundResource(R.drawable.change_button);
                            } else {
                                register_tv.setBackgroundResource(R.drawable.change_btn_regist);
                            }
                        } else {
                            register_tv.setBackgroundResource(R.drawable.change_btn_regist);
                        }
                    } else {
                        register_tv.setBackgroundResource(R.drawable.change_btn_regist);
                    }

                } else {
                    register_tv.setBackgroundResource(R.drawable.change_btn_regist);
                }
            }
        });
        //密码
        mPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Identical rule again; the full text of every field is read, not the Editable
                // passed in.
                if (!tv_phone.getText().toString().isEmpty()) {
                    if (!register_ed_code.getText().toString().isEmpty()) {
                        if (!mPass.getText().toString().isEmpty()) {

                            if (!tv_password_again.getText().toString().isEmpty()) {
                                register_tv.setBackgroundResource(R.drawable.change_button);
                            } else {
                                register_tv.setBackgroundResource(R.drawable.change_btn_regist);
                            }
                        } else {
                            register_tv.setBackgroundResource(R.drawable.change_btn_regist);
                        }
                    } else {
                        register_tv.setBackgroundResource(R.drawable.change_btn_regist);
                    }

                } else {
                    register_tv.setBackgroundResource(R.drawable.change_btn_regist);
                }
            }
        });
        //确认密码
        tv_password_again.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Last copy of the rule; the four watchers must be kept in step if a field is
                // added or removed.
                if (!tv_phone.getText().toString().isEmpty()) {
                    if (!register_ed_code.getText().toString().isEmpty()) {
                        if (!mPass.getText().toString().isEmpty()) {
                            if (!tv_password_again.getText().toString().isEmpty()) {
                                register_tv.setBackgroundResource(R.drawable.change_button);
                            } else {
                                register_tv.setBackgroundResource(R.drawable.change_btn_regist);
                            }
                        } else {
                            register_tv.setBackgroundResource(R.drawable.change_btn_regist);
                        }
                    } else {
                        register_tv.setBackgroundResource(R.drawable.change_btn_regist);
                    }

                } else {
                    register_tv.setBackgroundResource(R.drawable.change_btn_regist);
                }
            }

        });
    }
    /*  获取验证码
             * */
    private void getCode(){
        // Stores the trimmed number in the userName field, which success() later reuses as the
        // chat account name.
        userName = tv_phone.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            toast("请输入手机号");
            return;
        }
        // Both early returns happen before the countdown is scheduled, so bad input leaves time at
        // 60 and the button usable at once.
        if(!Utils.isMobilePhone(userName)){
            toast("请输入正确的手机号");
            return;
        }
        //倒计时
        handler.sendEmptyMessageDelayed(10, 1000);
        // Request id 0 is what success() matches to handle the send-code reply; the countdown
        // starts whether or not the request succeeds.
        Map<String, String> map = new HashMap<>();
        map.put("phoneNo", userName);
        net(false,false).get(0,"sendPhoneCheckCode",map);
    }
    /*
     * 注册按钮点击事件
     * */
    private void registerButton() {
        // The agreement box is checked before any input is read, so an unchecked box blocks
        // registration even with all fields valid.
        if (!regist_cb.isChecked()) {
            toast("请先同意《时间储蓄用户协议》和《隐私政策》！");
            return;
        }
        password = mPass.getText().toString().trim();
        passWordTwo = tv_password_again.getText().toString().trim();
        //验证码
        verificationCode = register_ed_code.getText().toString().trim();
        userName = tv_phone.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            toast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(verificationCode)) {
            toast("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            toast("请输入密码");
            return;
        }
        // Registration is refused whenever Utils.isPassWord returns true for the password.
        if (Utils.isPassWord(password)) {
            toast("请输入字母+数字组合的密码");
            return;
        }
        // Length is measured after trimming, so "abc12" (5) or a 13-character entry is rejected
        // while 6 to 12 pass.
        if (password.length() < 6||password.length()>12){
            toast("请输入6—12位密码");
            return;
        }

        if (TextUtils.isEmpty(passWordTwo)) {
            toast("请确认密码");
            return;
        }
        // Compared only after both passwords pass their own checks; the confirmation is not
        // trimmed differently, so surrounding spaces never cause a mismatch.
        if (!password.equals(passWordTwo)) {
            toast("两次密码不一致");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("phoneNo", userName);
        map.put("password", password);
        map.put("checkCode", verificationCode);
        // Request id 1 routes the reply to the registration branch of success(); userName set just
        // above is the value later used for the chat account.
        net(false,false).post(1,"phoneRegister",map);


    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_regist;
    }


    /**
     * 设置网络请求返回处理
     * @param what
     * @param result
     */
    @Override
    public void success(int what, String result) {
        // Lets the base class do its own handling first, then dispatches on the request id passed
        // to get or post.
        super.success(what, result);

        if (what==0){
            Gson gson = new Gson();
            // Only the code field of the parsed reply is used; a reply that is not valid JSON
            // makes fromJson throw here.
            AppBean appBean = gson.fromJson(result, AppBean.class);
            if ("0000".equals(appBean.getCode())){
                toast("发送成功");

            }else {
                toast("发送失败");

            }
        }
        if (what==1){
            Gson gson = new Gson();
            AppBean appBean = gson.fromJson(result, AppBean.class);
            if ("0000".equals(appBean.getCode())){
                try {
                    // Uses the phone number both as chat user name and as its password. A failure
                    // is only printed, so the success toast and finish() still follow.
                    EMClient.getInstance().createAccount(userName,userName);//同步方法
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                toast("注册成功");
                finish();
            }else if ("9999".equals(appBean.getCode())){
                toast("您已注册请登录");

            }
        }

    }
    /**
     * Runs the verification countdown: each message 10 lowers time by one, shows it as "59s" and
     * so on, and posts the next message a second later. Traced from 60, the 60th tick shows "0s"
     * and the 61st restores the button text, clears pending messages and resets time to 60, so a
     * full cycle takes about 61 seconds.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            /**
             * 描述:倒计时的消息
             */
            if (msg.what== 10){
                if (time>0){
                    time--;
                    tv_code.setText(time+"s");
                    handler.sendEmptyMessageDelayed(10, 1000);
                }else {
                    tv_code.setText("获取验证码");
                    handler.removeCallbacksAndMessages(null);
                    time = 60;
                }

            }
        }
    };
}
