/*
 * Shows the logged-in user's profile. initData requests center/selectUser with the "userId" stored
 * at login, and success fills the text views when the reply code is "0000"; any other reply leaves
 * them unchanged. The profile is fetched only from initData. The alter button opens
 * MyInformationPersonageActivity, which starts a fresh member center after a successful save.
 */
package com.zallerix.timebank.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.zallerix.timebank.R;
import com.zallerix.timebank.bean.MemberBean;

import java.util.HashMap;
import java.util.Map;

public class MyPersonCenterActivity extends BaseAppCompatActivity {
    private TextView member_center_number;
    private TextView member_center_name;
    private TextView member_center_sex;
    private TextView member_center_phone;
    private TextView member_center_type;
    private TextView member_center_address;

    @Override
    protected void initView() {
        member_center_number = (TextView) get(R.id.member_center_number);
        member_center_name = (TextView) get(R.id.member_center_name);
        member_center_sex = (TextView) get(R.id.member_center_sex);
        member_center_phone = (TextView) get(R.id.member_center_phone);
        member_center_type = (TextView) get(R.id.member_center_type);
        member_center_address = (TextView) get(R.id.member_center_address);

    }

    @Override
    protected void initData() {
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.member_center_alter:
                        Intent intent = new Intent(MyPersonCenterActivity.this, MyInformationPersonageActivity.class);

                        startActivity(intent);
                        break;
                    case R.id.member_center_back:
                        finish();
                        break;
                }
            }
        }, R.id.member_center_back, R.id.member_center_alter);
        // The id comes from the preferences LoginActivity.success wrote; it is sent as "userId" on
        // a GET.
        int userId = SharedPreUtils.getInt(this, "userId");
        Map parameter = new HashMap<>();
        parameter.put("userId", userId);
        // Request code 0 is the one success handles.
        net(false, false).get(0, "center/selectUser", parameter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_person_center;
    }

    @Override
    public void success(int reqCode, String result) {
        super.success(reqCode, result);
        if (reqCode == 0) {
            MemberBean memberBean = new Gson().fromJson(result, MemberBean.class);
            // Views are filled only on "0000"; any other code leaves them as they were.
            if ("0000".equals(memberBean.getCode())) {
                MemberBean.DataBean data = memberBean.getData();
                // Concatenating with "" turns the value into text, so an absent ID number shows as
                // "null".
                member_center_number.setText(data.getIdCard() + "");
                member_center_name.setText(data.getRealName());
                member_center_sex.setText(data.getSex());
                member_center_phone.setText(data.getMobile());
                member_center_address.setText(data.getNowLiveAddress() + "");
            }

        }
    }
}
