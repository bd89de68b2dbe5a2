/*
 * Lets the volunteer enter the four-character start code for an order and sends it to the server
 * to start that order. initData takes the order id from the launching Intent. Tapping the seventh
 * text view joins the texts of tv_0 to tv_3 and sends them as request 0. success closes the screen
 * when the reply code is "0000".
 */
package com.zallerix.timebank.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.google.gson.Gson;
import com.zallerix.timebank.R;
import com.zallerix.timebank.bean.VerificationBean;

import java.util.HashMap;
import java.util.Map;

public class IndentVerificationTwoStartActivity extends BaseAppCompatActivity {
    private String orderId;
    private TextView tv_0,tv_1,tv_2,tv_3;
    @Override
    public int getLayoutId() {
        return R.layout.activity_indent_verification_two_start;
    }

    @Override
    protected void initView() {
        tv_0=get(R.id.tv_0);
        tv_1=get(R.id.tv_1);
        tv_2=get(R.id.tv_2);
        tv_3=get(R.id.tv_3);
    }

    @Override
    protected void initData() {
        click();
        Intent intent = getIntent();
        orderId = intent.getStringExtra("Verification_orderId");
    }

    private void click() {
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.indent_verification_two_back:
                        finish();
                        break;
                    case R.id.indent_verification_two_tv_seven:
                        //提交
                        String validateCode = tv_0.getText().toString() + tv_1.getText().toString() + tv_2.getText().toString() + tv_3.getText().toString();
                        Map<String,String> map=new HashMap<>();
                        map.put("orderId",orderId);
                        map.put("validateCode",validateCode);
                        // Request code 0 is the only code success handles.
                        net(false,false).get(0,"timedeal/volunteerPutStartValidateCode",map);
                        break;
                }
            }
        }, R.id.indent_verification_two_back, R.id.indent_verification_two_tv_seven);
    }

    @Override
    public void success(int requestCode, String response) {
        super.success(requestCode, response);
        // On any code other than "0000", the server's message is shown and the screen stays open
        // for another try. A parse failure is only printed.
        if(requestCode==0){
            try {
                VerificationBean verificationBean = new Gson().fromJson(response, VerificationBean.class);
                if("0000".equals(verificationBean.getCode())){
                    toast("您已开始订单");
                    finish();
                }else{
                    toast(verificationBean.getMsg());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
