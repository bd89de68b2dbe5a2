/*
 * Resets a forgotten password in two network steps: first it requests a verification code for a
 * phone number, then it posts the number, the code and the new password. One click listener routes
 * taps to forgetcode and forgetpassword, which send requests 0 and 1. Both replies arrive in
 * success, which tells them apart by that request code. A Handler runs a countdown on the code
 * button that blocks repeat requests, and text watchers on the four fields swap the submit
 * button's background. userName is shared state: forgetcode fills it and forgetpassword sends it.
 */
package com.zallerix.timebank.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.Utils;
import com.google.gson.Gson;
import com.zallerix.timebank.R;
import com.zallerix.timebank.bean.AppBean;
import com.zallerix.timebank.bean.ForgetBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码
 */

public class ForgetThePasswordActivity extends BaseAppCompatActivity {
    private TextView tv_forget_yanzhen;
    private EditText forget_phone;
    private EditText ed_newpassword;
    private EditText ed_newpasswordtwo;
    private EditText ed_newyanzhen;
    /**
     * Assigned only in forgetcode, from the phone field's trimmed text at the moment a code is
     * requested.
     */
    private String userName;
    private String onenewpassword;
    private String newpasswordtwo;
    private String newyanzhen;
    private TextView tv_forgetfis;
    /**
     * Seconds left on the code-button countdown; it holds 60 while idle and is put back to 60 when
     * a countdown ends.
     */
    private int time = 60;
    /**
     * Each message 10 lowers time by one, shows it and queues the next tick one second later.
     * Starting from 60, the ticks show 59s down to 0s, and the 61st tick restores the label.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                if (time > 0) {
                    time--;
                    tv_forget_yanzhen.setText(time + "s");
                    handler.sendEmptyMessageDelayed(10, 1000);
                } else {
                    tv_forget_yanzhen.setText("获取验证码");
                    // Clearing the queue makes hasMessages(10) false again, which lets forgetcode
                    // start a new countdown and request.
                    handler.removeCallbacksAndMessages(null);
                    time = 60;
                }
            }
        }
    };

    @Override
    protected void initView() {
        forget_phone = (EditText) get(R.id.forget_phone);
        tv_forget_yanzhen = (TextView) get(R.id.tv_forget_yanzhen);
        ed_newpassword = (EditText) get(R.id.ed_newpassword);
        ed_newpasswordtwo = (EditText) get(R.id.ed_newpasswordtwo);
        ed_newyanzhen = (EditText) get(R.id.ed_newyanzhen);
        tv_forgetfis = (TextView) get(R.id.tv_forgetfis);
    }

    @Override
    protected void initData() {
        // One listener serves the back, submit and get-code ids and dispatches by view id.
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.regist_back:
                        finish();
                        break;
                    case R.id.tv_forget_yanzhen:
                        forgetcode();
                        break;
                    case R.id.tv_forgetfis:
                        forgetpassword();
                        break;
                }
            }
        }, R.id.regist_back, R.id.tv_forgetfis, R.id.tv_forget_yanzhen);
        forget_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // change_button is used only when all four fields are non-empty; otherwise
                // change_btn_regist is used. This changes only the look: a tap still reaches
                // forgetpassword, which runs its own checks.
                if (!forget_phone.getText().toString().isEmpty()) {
                    if (!ed_newyanzhen.getText().toString().isEmpty()) {
                        if (!ed_newpassword.getText().toString().isEmpty()) {
                            if (!ed_newpasswordtwo.getText().toString().isEmpty()) {
                                tv_forgetfis.setBackgroundResource(R.drawable.change_button);
                            } else {
                                tv_forgetfis.setBackgroundResource(R.drawable.change_btn_regist);
                            }
                        } else {
                            tv_forgetfis.setBackgroundResource(R.drawable.change_btn_regist);
                        }
                    } else {
                        tv_forgetfis.setBackgroundResource(R.drawable.change_btn_regist);
                    }
                } else {
                    tv_forgetfis.setBackgroundResource(R.drawable.change_btn_regist);
                }
            }
        });
        // The code, password and confirm watchers repeat the phone watcher's all-fields check, so
        // editing any field refreshes the button.
        ed_newyanzhen.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!forget_phone.getText().toString().isEmpty()) {
                    if (!ed_newyanzhen.getText().toString().isEmpty()) {
                        if (!ed_newpassword.getText().toString().isEmpty()) {
                            if (!ed_newpasswordtwo.getText().toString().isEmpty()) {
                                tv_forgetfis.setBackgroundResource(R.drawable.change_button);
                            } else {
                                tv_forgetfis.setBackgroundResource(R.drawable.change_btn_regist);
                            }
                        } else {
                            tv_forgetfis.setBackgroundResource(R.drawable.change_btn_regist);
                        }
                    } else {
                        tv_forgetfis.setBackgroundResource(R.drawable.change_btn_regist);
                    }
                } else {
                    tv_forgetfis.setBackgroundResource(R.drawable.change_btn_regist);
                }
            }
        });
        ed_newpassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!forget_phone.getText().toString().isEmpty()) {
                    if (!ed_newyanzhen.getText().toString().isEmpty()) {
                        if (!ed_newpassword.getText().toString().isEmpty()) {
                            if (!ed_newpasswordtwo.getText().toString().isEmpty()) {
                                tv_forgetfis.setBackgroundResource(R.drawable.change_button);
                            } else {
                                tv_forgetfis.setBackgroundResource(R.drawable.change_btn_regist);
                            }
                        } else {
                            tv_forgetfis.setBackgroundResource(R.drawable.change_btn_regist);
                        }
                    } else {
                        tv_forgetfis.setBackgroundResource(R.drawable.change_btn_regist);
                    }
                } else {
                    tv_forgetfis.setBackgroundResource(R.drawable.change_btn_regist);
                }
            }
        });
        ed_newpasswordtwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!forget_phone.getText().toString().isEmpty()) {
                    if (!ed_newyanzhen.getText().toString().isEmpty()) {
                        if (!ed_newpassword.getText().toString().isEmpty()) {
                            if (!ed_newpasswordtwo.getText().toString().isEmpty()) {
                                tv_forgetfis.setBackgroundResource(R.drawable.change_button);
                            } else {
                                tv_forgetfis.setBackgroundResource(R.drawable.change_btn_regist);
                            }
                        } else {
                            tv_forgetfis.setBackgroundResource(R.drawable.change_btn_regist);
                        }
                    } else {
                        tv_forgetfis.setBackgroundResource(R.drawable.change_btn_regist);
                    }
                } else {
                    tv_forgetfis.setBackgroundResource(R.drawable.change_btn_regist);
                }
            }
        });

    }


    /**
     * 验证码
     */
    private void forgetcode() {
        /**  手机号输入框内容 */
        userName = forget_phone.getText().toString().trim();
        /**  逻辑判断 */
        if (TextUtils.isEmpty(userName)) {
            // The empty check runs before Utils.isMobilePhone, and each failure stops with its own
            // toast.
            toast("请输入手机号");
            return;
        }
        if (!Utils.isMobilePhone(userName)) {
            toast("请输入正确的手机号");
            return;
        }
        // A queued tick means a countdown is running, so repeated taps neither restart it nor send
        // another request.
        if (handler.hasMessages(10)) {
            return;
        }
        // The countdown starts before the request is sent; the first tick arrives a second later
        // and shows 59s.
        handler.sendEmptyMessageDelayed(10, 1000);
        /** 验证码网络请求 */
        Map<String, String> forget_code = new HashMap<>();
        forget_code.put("phoneNo", userName);
        // Request code 0 ties this GET to the first branch of success.
        net(false, false).get(0, "sendPhoneCheckCode", forget_code);

    }

    @Override
    public void success(int requestCode, String result) {
        super.success(requestCode, result);
        try {
            // For the code request, only "0000" counts as sent, and any other code shows the
            // failure toast. A reply that Gson can't map throws, and the catch below only prints
            // the trace, so the user sees no toast.
            if (requestCode == 0) {
                Gson gson = new Gson();
                AppBean forgetsendingcode = gson.fromJson(result, AppBean.class);
                String code = forgetsendingcode.getCode();
                if ("0000".equals(code)) {
                    toast("发送成功");
                } else {
                    toast("发送失败");
                }
            }
            // The server's own message is shown for every reset reply. On "0000" a second toast
            // follows and finish closes the screen.
            if (requestCode == 1) {
                Gson gson = new Gson();
                ForgetBean forgetbean = gson.fromJson(result, ForgetBean.class);
                String msg = forgetbean.getMsg();
                toast(msg);
                if ("0000".equals(forgetbean.getCode())) {
                    toast("修改成功");
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 点击修改密码
     */
    private void forgetpassword() {
        /**  密码输入框内容 */
        onenewpassword = ed_newpassword.getText().toString().trim();
        // Both password entries are trimmed before the checks, so "abc123 " and "abc123" count as
        // the same password.
        newpasswordtwo = ed_newpasswordtwo.getText().toString().trim();
        newyanzhen = ed_newyanzhen.getText().toString().trim();

        // This checks userName from the last code request, not the phone field. A number that was
        // typed but never used to request a code fails here.
        if (TextUtils.isEmpty(userName)) {
            toast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(newyanzhen)) {
            toast("请输入验证码");
            return;
        }
        /**  逻辑判断 */
        if (TextUtils.isEmpty(onenewpassword)) {
            toast("请输入密码");
        } else if (Utils.isPassWord(onenewpassword)) {
            toast("请输入字母+数字组合的密码");
        } else if ((onenewpassword.length() < 6) || (onenewpassword.length() > 12)) {
            // Reached only when the password is non-empty and Utils.isPassWord returned false.
            // Lengths 6 through 12 pass, so 5 or 13 characters stop here.
            toast("请输入6—12位密码");
        } else if (TextUtils.isEmpty(newpasswordtwo)) {
            toast("请确认密码");
        } else if (!onenewpassword.equals(newpasswordtwo)) {
            // The comparison is exact and case-sensitive on the trimmed values.
            toast("两次密码不一致");
        } else {
            /** 重置密码网络请求 */
            Map<String, String> forget_password = new HashMap<>();
            forget_password.put("phoneNo", userName);
            forget_password.put("password", onenewpassword);
            forget_password.put("checkCode", newyanzhen);
            // Request code 1 sends this reply to the second branch of success.
            net(false, false).post(1, "phoneUpdatePassword", forget_password);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_the_password;
    }

}
