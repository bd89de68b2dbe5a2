/*
 * Lets the user change one profile field, chosen by the "type" intent extra: the name, the
 * personal signature, or the password for any other value. initView sets the heading and hint for
 * that mode. The confirm button opens a dialog whose positive button validates the input and sends
 * one request, using request ids 0, 1 and 2 for the three modes. success parses each reply as an
 * AppBean and closes the screen when its code is "0000".
 */
package com.zallerix.timebank.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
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

public class DateSettingActivity extends BaseAppCompatActivity {
    private TextView date_setting_typea;
    private TextView date_setting_typeb;
    /**
     * Holds the new value for whichever field type selects. It is read only when the dialog is
     * confirmed.
     */
    private EditText date_setting_name;
    //接收值类型
    private String type;
    //userId
    private int userId;
    //接收环信号码
    private String huanxinphone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_date_setting;
    }

    @Override
    protected void initView() {
        //获取类型
        type = getIntent().getStringExtra("type");
        //获取userId
        userId = SharedPreUtils.getInt(this, "userId");
        //获取phpone
        huanxinphone = SharedPreUtils.getString(this, "huanxinphone");
        date_setting_typea = (TextView) get(R.id.date_setting_typea);
        date_setting_typeb = (TextView) get(R.id.date_setting_typeb);
        date_setting_name = (EditText) get(R.id.date_setting_name);


        //判断
        if (type.equals("名称")) {
            date_setting_typea.setText("修改名称");
            date_setting_typeb.setText("填写您新的用户名");
        } else if (type.equals("个性签名")) {
            date_setting_typea.setText("修改个性签名");
            date_setting_typeb.setText("填写您新的个性签名");
        } else {
            date_setting_typea.setText("修改密码");
            date_setting_typeb.setText("填写您新的密码");
        }
    }

    @Override
    protected void initData() {
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.date_setting_back://返回
                        finish();

                        break;
                    case R.id.date_setting_date://完成

                        // The negative button closes the whole screen, not just the dialog, and
                        // leaves the field unchanged.
                        new android.support.v7.app.AlertDialog.Builder(DateSettingActivity.this).setMessage("确定修改吗？").setNegativeButton("取消",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //获取值
               final String s = date_setting_name.getText().toString();
               //集合
                Map<String, String> map = new HashMap<>();
                //判断
                if (type.equals("名称")) {
                    //集合
                    map.put("loggedUserId", userId + "");
                    // Name and signature are keyed by the user id from preferences, sent as a
                    // string. The text goes out untrimmed and unchecked, so an empty value is sent
                    // too.
                    map.put("realName", s);
                    //网络请求修改用户名
                    net(false, false).get(0, "center/updateUserName", map);
                } else if (type.equals("个性签名")) {
                    //集合
                    map.put("loggedUserId", userId + "");
                    map.put("personalSignature", s);
                    //网络请求修改个性签名
                    net(false, false).get(1, "center/updateUserSignature", map);
                } else {
                    //校验密码格式
                    if (Utils.isPassWord(s)) {
                        // When Utils.isPassWord returns true, the input is refused with a
                        // letter-plus-digit prompt and no request is sent.
                        toast("请输入字母+数字组合的密码");
                        return;
                    } else {
                        // Length must be 6 to 12 inclusive. A 5-character or 13-character value is
                        // refused, while a 6-character value goes on to the request.
                        if (s.length() < 6 || s.length() > 12) {
                            toast("请输入6—12位密码");
                            return;
                        } else {
                            //集合
                            map.put("phoneNo", huanxinphone + "");
                            map.put("password", s);
                            //网络请求修改密码
                            net(false, false).post(2, "center/updateUserPassword", map);
                        }
                    }
                }

                            }
                        }).show();
                break;
        }

    }

}, R.id.date_setting_back, R.id.date_setting_date);
    }

    @Override
    public void success(int what, String result) {
        super.success(what, result);
        try {
            // All three ids handle the reply the same way. A code other than "0000" shows nothing
            // and keeps the screen open, while a parse failure or any other exception lands in the
            // catch with a failure toast.
            if (what == 0) {
                AppBean appBean = new Gson().fromJson(result, AppBean.class);
                if ("0000".equals(appBean.getCode())) {
                    toast("修改成功");
                    finish();

                }
            }

            if (what == 1) {
                AppBean appBean = new Gson().fromJson(result, AppBean.class);
                if ("0000".equals(appBean.getCode())) {
                    toast("修改成功");
                    finish();
                }
            }
            if (what == 2) {
                AppBean appBean = new Gson().fromJson(result, AppBean.class);
                if ("0000".equals(appBean.getCode())) {
                    toast("修改成功");
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            toast("修改失败");
        }

    }
}
