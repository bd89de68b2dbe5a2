/*
 * Changes the account's phone number in two requests. The send-code button validates the new
 * number, starts a 60-second countdown driven by Handler messages with what 10, and requests a
 * check code as request 0. The submit button sends the old number stored under huanxinphone, the
 * new number and the typed code as request 1. When the change is accepted, success stores the new
 * number under both huanxinphone and mobile and closes the screen.
 */
package com.zallerix.timebank.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.ralravan.ming.base.utils.Utils;
import com.google.gson.Gson;
import com.zallerix.timebank.R;
import com.zallerix.timebank.bean.AppBean;

import java.util.HashMap;
import java.util.Map;

public class PhoneUpdateActivity extends BaseAppCompatActivity {
    private EditText phone_update_phone,phone_update_code;
    private TextView phone_update_button;
    /**
     * Seconds left in the countdown; it goes back to 60 once it reaches zero.
     */
    private int time = 60;
    /**
     * Current number read once in initView and sent as oldPhone.
     */
    private String huanxinphone;
    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_update;
    }

    @Override
    protected void initView() {
        phone_update_phone=get(R.id.phone_update_phone);
        phone_update_code=get(R.id.phone_update_code);
        phone_update_button=get(R.id.phone_update_button);
        huanxinphone = SharedPreUtils.getString(this,"huanxinphone");
    }

    @Override
    protected void initData() {
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.phone_update_back:
                        PhoneUpdateActivity.this.finish();
                        break;
                    case R.id.phone_update_button:
                        String phone=phone_update_phone.getText().toString();
                        if (TextUtils.isEmpty(phone)){
                            toast("请输入手机号");
                            return;
                        }
                        if (!Utils.isMobilePhone(phone)){
                            toast("请输入正确的手机号");
                            return;
                        }
                        // A pending message 10 means a countdown is running, so repeated taps send
                        // no new code request.
                        if (handler.hasMessages(10)){
                            return;
                        }
                        // The first tick is queued before the request goes out, so the countdown
                        // runs whatever the reply.
                        handler.sendEmptyMessageDelayed(10, 1000);
                        Map<String, String> param = new HashMap<>();
                        param.put("phoneNo",phone);
                        net(false,false)
                                .get(0, "sendPhoneCheckCode", param);
                        break;
                    case R.id.phone_update_up:
                        String phone2=phone_update_phone.getText().toString();
                        String code=phone_update_code.getText().toString();
                        // The code field is not checked here, so an empty code is sent to the
                        // server as typed.
                        if (TextUtils.isEmpty(phone2)){
                            toast("请输入手机号");
                            return;
                        }
                        if (!Utils.isMobilePhone(phone2)){
                            toast("请输入正确的手机号");
                            return;
                        }
                        Map<String, String> param1 = new HashMap<>();
                        param1.put("oldPhone",huanxinphone);
                        param1.put("newPhone",phone2);
                        param1.put("checkCode",code);
                        net(false,false)
                                .get(1, "center/updateUserPhone", param1);
                        break;
                }
            }
        },R.id.phone_update_back,R.id.phone_update_up,R.id.phone_update_button );
    }
    /**
     * Created while the activity is built, so ticks run on that thread and can set the button
     * text; each tick re-posts itself until time reaches 0.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                // Example: from 60 the label shows 59s after one second and 0s after sixty ticks;
                // the next tick restores the label and sets time back to 60.
                if (time > 0) {
                    time--;
                    phone_update_button.setText(time + "s");
                    handler.sendEmptyMessageDelayed(10, 1000);
                } else {
                    phone_update_button.setText("获取验证码");
                    handler.removeCallbacksAndMessages(null);
                    time = 60;
                }
            }
        }
    };

    @Override
    public void success(int what, String data) {
        super.success(what, data);
        // Parse errors are caught and printed, so a malformed reply shows no toast.
        try {
            switch (what) {
                case 0:
                    if ("0000".equals(new Gson().fromJson(data, AppBean.class).getCode())) {
                        toast("发送成功");
                    } else {
                        toast("发送失败");
                    }
                    break;
                case 1:
                    // A failed update shows the server's message and leaves the page open.
                    AppBean bean = new Gson().fromJson(data, AppBean.class);
                    if ("0000".equals(bean.getCode())) {
                        toast("修改成功");
                        SharedPreUtils.put(this,"huanxinphone",phone_update_phone.getText().toString());
                        SharedPreUtils.put(this,"mobile",phone_update_phone.getText().toString());
                        finish();
                    } else {
                        toast(bean.getMsg());
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing pending ticks stops them from updating the button after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
