/*
 * Registers a new account from a phone number, a verification code and a password, carrying along
 * the openid, nickName and headimgurl passed in by WxchatPhonoActivity. Tapping the verify label
 * sends sendPhoneCheckCode as request 0 and starts a 60-second countdown run by handler messages
 * with what 10. The submit button posts androidAndIosRegister as request 1. success routes both
 * replies by request code, and a 0000 reply to request 1 also creates an EMClient account and then
 * opens LoginActivity. Three identical text watchers keep the submit button's background in step
 * with whether every field has text.
 */
package com.zallerix.timebank.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.Utils;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.zallerix.timebank.R;
import com.zallerix.timebank.bean.AppBean;
import com.zallerix.timebank.bean.WechatLoginBean;

import java.util.HashMap;
import java.util.Map;

public class WxchatRegisterActivity extends BaseAppCompatActivity{
    private EditText wxchat_register_phono;
    private EditText wxchat_register_verify;
    private TextView wxchat_register_verify_tv;
    private EditText wxchat_register_pass;
    private Button wxchat_register_button;
    private String phone;
    private String openid;
    private String headimgurl;
    private String nickName;
    /**
     * Seconds left on the verification countdown. handleMessage counts it down from 60 and
     * restores it to 60 when it reaches 0.
     */
    private int time = 60;
    @Override
    protected void initView() {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phones");
        openid = intent.getStringExtra("openids");
        nickName = intent.getStringExtra("nickNames");
        headimgurl = intent.getStringExtra("headimgurls");
        wxchat_register_phono = (EditText) get(R.id.wxchat_register_phono);
        wxchat_register_verify = (EditText) get(R.id.wxchat_register_verify);
        wxchat_register_verify_tv = (TextView) get(R.id.wxchat_register_verify_tv);
        wxchat_register_pass = (EditText) get(R.id.wxchat_register_pass);
        wxchat_register_button = (Button) get(R.id.wxchat_register_button);
        // The number from the previous screen is prefilled, but both click paths re-read the
        // field, so an edited number is what gets sent.
        wxchat_register_phono.setText(phone);
    }

    @Override
    protected void initData() {
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.wxchat_register_back:
                        finish();
                        break;
                    case R.id.wxchat_register_verify_tv:
                        // Tapping the label re-reads and revalidates the phone field first, so the
                        // countdown and the request only start for a well-formed number.
                        phone = wxchat_register_phono.getText().toString();
                        if(TextUtils.isEmpty(phone)){
                            toast("请输入手机号");
                            return;
                        }
                        if(!Utils.isMobilePhone(phone)){
                            toast("请输入正确的手机号");
                            return;
                        }
                        // A pending message 10 means a countdown is running, because each tick
                        // schedules the next until the reset. Returning here stops a second
                        // countdown and a repeated code request.
                        if(handler.hasMessages(10)){
                            return;
                        }
                        // The countdown starts before the request is sent and does not depend on
                        // whether sending succeeds.
                        handler.sendEmptyMessageDelayed(10,1000);
                        Map<String,String> map = new HashMap<>();
                        map.put("phoneNo",phone);
                        net(false,false).get(0,"sendPhoneCheckCode",map);
                        break;
                    case R.id.wxchat_register_button:
                        phone = wxchat_register_phono.getText().toString();
                        if(TextUtils.isEmpty(phone)){
                            toast("请输入手机号");
                            return;
                        }
                        if(!Utils.isMobilePhone(phone)){
                            toast("请输入正确的手机号");
                            return;
                        }
                        // Checks run in this order: phone, code, password presence, content,
                        // length. The first failure shows its message and stops the submit.
                        String verifyCode = wxchat_register_verify.getText().toString();
                        if(TextUtils.isEmpty(verifyCode)){
                            toast("请输入验证码");
                            return;
                        }
                        String password = wxchat_register_pass.getText().toString();
                        if(TextUtils.isEmpty(password)){
                            toast("请输入密码");
                            return;
                        }
                        if(Utils.isPassWord(password)){
                            toast("请输入字母+数字组合的密码");
                            return;
                        }
                        // Bounds are inclusive, so 6 and 12 characters pass while 5 or 13 are
                        // refused.
                        if(password.length() < 6||password.length() > 12){
                            toast("请输入6—12位密码");
                            return;
                        }
                        Map<String,String> map1 = new HashMap<>();
                        map1.put("phone",phone);
                        map1.put("password",password);
                        map1.put("validateCode",verifyCode);
                        map1.put("wxNo",openid);
                        map1.put("nickName",nickName);
                        map1.put("headImage",headimgurl);
                        // Request code 1 selects the registration branch in success. Unlike the
                        // code request, this one is a post.
                        net(true,false).post(1,"androidAndIosRegister",map1);
                        break;
                }
            }
        }, R.id.wxchat_register_back, R.id.wxchat_register_verify_tv, R.id.wxchat_register_button);
        wxchat_register_phono.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same nested check appears in all three watchers. The button gets
                // change_button only when phone, code and password are all non-empty, otherwise
                // change_btn_regist. Watching each field means the state updates whichever field
                // the user edits last.
                if(!wxchat_register_phono.getText().toString().isEmpty()){
                    if(!wxchat_register_verify.getText().toString().isEmpty()){
                        if(!wxchat_register_pass.getText().toString().isEmpty()){
                            wxchat_register_button.setBackgroundResource(R.drawable.change_button);
                        }else {
                            wxchat_register_button.setBackgroundResource(R.drawable.change_btn_regist);
                        }
                    }else {
                        wxchat_register_button.setBackgroundResource(R.drawable.change_btn_regist);
                    }
                }else {
                    wxchat_register_button.setBackgroundResource(R.drawable.change_btn_regist);
                }
            }
        });
        wxchat_register_verify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!wxchat_register_phono.getText().toString().isEmpty()){
                    if(!wxchat_register_verify.getText().toString().isEmpty()){
                        if(!wxchat_register_pass.getText().toString().isEmpty()){
                            wxchat_register_button.setBackgroundResource(R.drawable.change_button);
                        }else {
                            wxchat_register_button.setBackgroundResource(R.drawable.change_btn_regist);
                        }
                    }else {
                        wxchat_register_button.setBackgroundResource(R.drawable.change_btn_regist);
                    }
                }else {
                    wxchat_register_button.setBackgroundResource(R.drawable.change_btn_regist);
                }
            }
        });
        wxchat_register_pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!wxchat_register_phono.getText().toString().isEmpty()){
                    if(!wxchat_register_verify.getText().toString().isEmpty()){
                        if(!wxchat_register_pass.getText().toString().isEmpty()){
                            wxchat_register_button.setBackgroundResource(R.drawable.change_button);
                        }else {
                            wxchat_register_button.setBackgroundResource(R.drawable.change_btn_regist);
                        }
                    }else {
                        wxchat_register_button.setBackgroundResource(R.drawable.change_btn_regist);
                    }
                }else {
                    wxchat_register_button.setBackgroundResource(R.drawable.change_btn_regist);
                }
            }
        });
    }

    @Override
    public void success(int requestCode, String response) {
        super.success(requestCode, response);
        if(requestCode == 0){
            AppBean bean = new Gson().fromJson(response,AppBean.class);
            // Request 0 only reports the send result. A countdown already running is not stopped
            // on failure.
            if("0000".equals(bean.getCode())){
                toast("发送成功");
            }else {
                toast("发送失败");
            }
        }
        if(requestCode == 1){
            WechatLoginBean bean = new Gson().fromJson(response,WechatLoginBean.class);
            Log.e("tag",""+bean.getCode());
            // Only 0000 moves on. 9999 shows a message, and any other code does nothing beyond the
            // log line above.
            if("0000".equals(bean.getCode())){
                toast("注册成功");
                //环信注册
                try {
                    // The chat account uses the phone number as both user name and password. A
                    // HyphenateException is only printed, so the flow still continues to
                    // LoginActivity.
                    EMClient.getInstance().createAccount(phone,phone);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(this,LoginActivity.class));
                finish();
            }else if("9999".equals(bean.getCode())){
                toast("验证码不正确");
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wxchat_register;
    }
    /**
     * Drives the countdown. Each message 10 lowers time by one and shows it, so 60 becomes 59,
     * shown as 59s, and the handler then reschedules itself one second later. After 60 ticks time
     * is 0, so the next tick restores the label, clears every pending message and callback, and
     * resets time to 60, letting the label start a new countdown.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 10){
                if(time >0){
                    time--;
                    wxchat_register_verify_tv.setText(time+"s");
                    handler.sendEmptyMessageDelayed(10,1000);
                }else{
                    wxchat_register_verify_tv.setText("获取验证码");
                    handler.removeCallbacksAndMessages(null);
                    time = 60;
                }

            }
        }
    };
}
