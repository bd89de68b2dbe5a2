/*
 * Shows a four-character validation code for an order, fetched from the server when the screen
 * opens. initData reads the status and the order id from the launching Intent. A status of "开始"
 * requests the start code as request 0, "结束" requests the end code as request 1, and any other
 * status sends no request. The base class then calls success with that request code, where both
 * replies are parsed the same way and the code's characters are spread across four text views. The
 * back button and the seventh text view both just close the screen.
 */
package com.zallerix.timebank.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.google.gson.Gson;
import com.zallerix.timebank.R;
import com.zallerix.timebank.bean.VerificationBean;

import java.util.HashMap;
import java.util.Map;

public class IndentVerificationOneActivity extends BaseAppCompatActivity {

    /**
     * Caption view, whose text tells the user which of the two codes is being shown.
     */
    private TextView indent_verification_one_tv_two;
    /**
     * tv_three to tv_six each hold one character of the code, in reading order.
     */
    private TextView indent_verification_one_tv_three;
    private TextView indent_verification_one_tv_four;
    private TextView indent_verification_one_tv_five;
    private TextView indent_verification_one_tv_six;

    @Override
    public int getLayoutId() {
        return R.layout.activity_indent_verification_one;
    }

    @Override
    protected void initView() {
        indent_verification_one_tv_two = get(R.id.indent_verification_one_tv_two);
        indent_verification_one_tv_three = get(R.id.indent_verification_one_tv_three);
        indent_verification_one_tv_four = get(R.id.indent_verification_one_tv_four);
        indent_verification_one_tv_five = get(R.id.indent_verification_one_tv_five);
        indent_verification_one_tv_six = get(R.id.indent_verification_one_tv_six);
    }

    @Override
    protected void initData() {
        click();
        Intent intent = getIntent();
        // Both extras come from the launching screen. If the status matches neither value, no
        // request is sent and the four code views keep their layout text.
        String status = intent.getStringExtra("Verification_status");
        String orderId = intent.getStringExtra("Verification_orderId");
        Log.e("tag", orderId);
        if ("开始".equals(status)) {
            indent_verification_one_tv_two.setText("该验证码为志愿者上门提供验证");
            Map<String, String> map = new HashMap<>();
            map.put("orderId", orderId);
            // Request code 0 tags this reply so success can tell it apart from the end-code
            // request.
            net(false,false).get(0,"timedeal/userGetStartValidateCode",map);
        } else if ("结束".equals(status)) {
            indent_verification_one_tv_two.setText("告知志愿者验证码，您的订单将会结束");
            Map<String, String> map = new HashMap<>();
            map.put("orderId", orderId);
            net(false,false).get(1,"timedeal/userGetEndValidateCode",map);
        }
    }

    private void click() {
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.indent_verification_one_back:
                        finish();
                        break;
                    case R.id.indent_verification_one_tv_seven:
                        finish();
                        break;
                }
            }
        }, R.id.indent_verification_one_back, R.id.indent_verification_one_tv_seven);
    }

    @Override
    public void success(int requestCode, String response) {
        super.success(requestCode, response);
        try {
            if (requestCode == 0) {
                VerificationBean verificationBean = new Gson().fromJson(response, VerificationBean.class);
                if ("0000".equals(verificationBean.getCode())) {
                    // The data field is turned to text with toString before its length is checked,
                    // whatever type the bean declares for it.
                    String string = verificationBean.getData().toString();
                    if (!string.isEmpty()) {
                        // Only a code of exactly four characters is shown. For example, "5831"
                        // puts "5", "8", "3" and "1" into the four views in order, while a code of
                        // any other length leaves them unchanged and shows no message.
                        if (string.length() == 4) {
                            String first = String.valueOf(string.charAt(0));
                            indent_verification_one_tv_three.setText(first);
                            String second = String.valueOf(string.charAt(1));
                            indent_verification_one_tv_four.setText(second);
                            String third = String.valueOf(string.charAt(2));
                            indent_verification_one_tv_five.setText(third);
                            String fourth = String.valueOf(string.charAt(3));
                            indent_verification_one_tv_six.setText(fourth);
                        }
                    }
                } else {
                    // Any code other than "0000" counts as a server failure, and the server's
                    // message is shown as a toast.
                    toast(verificationBean.getMsg());
                }
            }
            // The end-code reply is handled exactly like the start-code reply; only the caption
            // set in initData differs.
            if (requestCode == 1) {
                VerificationBean verificationBean = new Gson().fromJson(response, VerificationBean.class);
                if ("0000".equals(verificationBean.getCode())) {
                    String string = verificationBean.getData().toString();
                    if (!string.isEmpty()) {
                        if (string.length() == 4) {
                            String first = String.valueOf(string.charAt(0));
                            indent_verification_one_tv_three.setText(first);
                            String second = String.valueOf(string.charAt(1));
                            indent_verification_one_tv_four.setText(second);
                            String third = String.valueOf(string.charAt(2));
                            indent_verification_one_tv_five.setText(third);
                            String fourth = String.valueOf(string.charAt(3));
                            indent_verification_one_tv_six.setText(fourth);
                        }
                    }
                } else {
                    toast(verificationBean.getMsg());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
