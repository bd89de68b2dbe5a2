/*
 * Edit form for an existing profile, opened from the member center. It prefills the ID number,
 * name and mobile from the preferences written at login. The ID number can be replaced with one
 * recognised by IdcardOcrActivity, and sex is picked from a popup. On submit the on-screen values
 * go to center/fillUserInfo. A "0000" reply opens MyPersonCenterActivity and closes this form; any
 * other reply shows the server message. The views are the only place edits live until
 * commitMyinformaction reads them.
 */
package com.zallerix.timebank.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.zallerix.timebank.R;
import com.zallerix.timebank.bean.MyInformationBean;

import java.util.HashMap;
import java.util.Map;

public class MyInformationPersonageActivity extends BaseAppCompatActivity {
    private ImageView information_back;
    private TextView commit;
    private EditText information_IdCard;
    private EditText information_name;
    private EditText information_phone;
    private TextView information_type;
    private TextView information_address;
    private TextView information_sex;
    /**
     * View the sex popup is shown over, centred.
     */
    private RelativeLayout ssss;
    private String realName;
    /**
     * Stored with getInt under "userId" by the login screen; sent as "id".
     */
    private int userId;
    private String mobile;
    private String informationsex;
    private String address;
    private String sfz;
    private int userCode;
    private String idCardNumber;

    @Override
    protected void initView() {
        information_IdCard = (EditText) get(R.id.information_IdCard);
        information_name = (EditText) get(R.id.information_name);
        information_phone = (EditText) get(R.id.information_phone);
        information_type = (TextView) get(R.id.information_type);
        information_address = (TextView) get(R.id.information_address);
        information_sex = (TextView) get(R.id.information_sex);
        commit = (TextView) get(R.id.commit);
        ssss = (RelativeLayout) get(R.id.ssss);
        // Unlike the first-time profile form, this form shows the ID number saved at login, so a
        // submit without rescanning resends it.
        String idCard = SharedPreUtils.getString(MyInformationPersonageActivity.this, "idCard");
        information_IdCard.setText(idCard);
    }

    @Override
    protected void initData() {
        MyInformationOnclick();
        // Loaded after the click setup; the submit handler reads these fields only later, on a
        // click.
        mobile = SharedPreUtils.getString(MyInformationPersonageActivity.this, "mobile");
        userId = SharedPreUtils.getInt(MyInformationPersonageActivity.this, "userId");
        realName = SharedPreUtils.getString(MyInformationPersonageActivity.this, "realName");
        // Display only: the request sends the stored mobile rather than this field's text.
        information_phone.setText(mobile);
        information_name.setText(realName);
    }

    private void MyInformationOnclick() {
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.information_back:
                        MyInformationPersonageActivity.this.finish();
                        break;
                    case R.id.information_photo:
                        // Uses request code 122, which onActivityResult checks together with
                        // result code 121.
                        startActivityForResult(new Intent(MyInformationPersonageActivity.this, IdcardOcrActivity.class), 122);
                        break;
                    case R.id.information_sex:
                        popupwindow_sex();
                        break;
                    case R.id.commit:
                        // Name is not part of this check, so an empty name can still be submitted.
                        // A missing sex, address or ID blocks the submit with a toast.
                        if (information_sex.length() > 0 && information_address.length() > 0 && information_IdCard.length() > 0) {
                            commitMyinformaction();
                        } else {
                            toast("您还有信息没有完成!");
                        }
                        break;

                }
            }
        }, R.id.information_back, R.id.information_photo, R.id.information_sex, R.id.commit);
    }


    private void commitMyinformaction() {
        sfz = information_IdCard.getText().toString();
        address = information_address.getText().toString();
        informationsex = information_sex.getText().toString();
        // Only the exact text "男" becomes "1"; "女" or any other text becomes "0".
        if ("男".equals(informationsex)) {
            informationsex = "1";
        } else {
            informationsex = "0";
        }

        // Raw Map, because userId is an int while the other values are strings.
        Map parameter = new HashMap<>();
        parameter.put("id", userId);
        parameter.put("realName", information_name.getText().toString());
        parameter.put("sex", informationsex);
        parameter.put("idCard", sfz);
        parameter.put("mobile", mobile);
        parameter.put("nowLiveAddress", address);
        // Request code 0 ties this post to the branch in success.
        net(false, false).post(0, "center/fillUserInfo", parameter);

    }

    /**
     * 选对性别
     */
    private void popupwindow_sex() {

        View view = View.inflate(MyInformationPersonageActivity.this, R.layout.pop_sex, null);
        // Fixed 700 by 500 pixel popup built from pop_sex.
        final PopupWindow popupWindow = new PopupWindow(view, 700, 500);
        //背景透明
        WindowManager.LayoutParams lp = MyInformationPersonageActivity.this.getWindow().getAttributes();
        // Dims the activity window to 0.3 while the popup is up; each click handler below puts
        // alpha back to 1.
        lp.alpha = 0.3f;
        MyInformationPersonageActivity.this.getWindow().setAttributes(lp);
        //设置popuWindow各种效果和属性
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(ssss, Gravity.CENTER, 0, 0);
        //popuwindow背景的点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                WindowManager.LayoutParams lp = MyInformationPersonageActivity.this.getWindow().getAttributes();
                lp.alpha = 1f;
                MyInformationPersonageActivity.this.getWindow().setAttributes(lp);
            }
        });
        TextView pop_man = (TextView) view.findViewById(R.id.pop_man);
        TextView pop_woman = (TextView) view.findViewById(R.id.pop_woman);
        pop_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the label that the submit maps to "1".
                information_sex.setText("男");
                popupWindow.dismiss();
                WindowManager.LayoutParams lp = MyInformationPersonageActivity.this.getWindow().getAttributes();
                lp.alpha = 1f;
                MyInformationPersonageActivity.this.getWindow().setAttributes(lp);
            }
        });
        pop_woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any label other than "男" is sent as "0".
                information_sex.setText("女");
                popupWindow.dismiss();
                WindowManager.LayoutParams lp = MyInformationPersonageActivity.this.getWindow().getAttributes();
                lp.alpha = 1f;
                MyInformationPersonageActivity.this.getWindow().setAttributes(lp);
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_information_personage;
    }

    @Override
    public void success(int reqCode, String result) {
        super.success(reqCode, result);
        if (reqCode == 0) {
            MyInformationBean myInformationBean = new Gson().fromJson(result, MyInformationBean.class);
            if ("0000".equals(myInformationBean.getCode())) {
                // Opens a new member center to show the updated profile, then closes this form.
                startActivity(new Intent(MyInformationPersonageActivity.this, MyPersonCenterActivity.class));
                finish();
            } else {
                toast(myInformationBean.getMsg());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; the recognised number overwrites the prefilled or typed ID.
        if (requestCode == 122 && resultCode == 121) {
            idCardNumber = data.getStringExtra("idCardOCR");
            information_IdCard.setText(idCardNumber);
        }
    }
}
