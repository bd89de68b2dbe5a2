/*
 * Shows the stored phone number and routes to the password change screen or the phone change
 * screen. The number is read from shared preferences under the key huanxinphone both when the
 * views are built and on every resume.
 */
package com.zallerix.timebank.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.zallerix.timebank.R;

public class SettingDateActivity extends BaseAppCompatActivity {
    private TextView setting_date_phone;
    @Override
    protected void initView() {
        // The value read here is overwritten again by onResume, which runs after creation as well.
        setting_date_phone = (TextView) get(R.id.setting_date_phone);
        //本地获取
        String huanxinphone = SharedPreUtils.getString(SettingDateActivity.this, "huanxinphone");
        setting_date_phone.setText(huanxinphone);
    }

    @Override
    protected void initData() {
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                switch (v.getId()){
                    case R.id.setting_date_back:
                        finish();
                        break;
                    case R.id.setting_date_update_pass:
                        intent = new Intent(SettingDateActivity.this, DateSettingActivity.class);
                        // Tells DateSettingActivity which field to edit; the receiving screen is
                        // expected to read the "type" extra with this exact string.
                        intent.putExtra( "type","密码");
                        startActivity(intent);
                        break;
                    case R.id.setting_date_update_phone:
                        // PhoneUpdateActivity opens without extras; when it returns, onResume
                        // redisplays whatever number is then stored.
                        intent = new Intent(SettingDateActivity.this, PhoneUpdateActivity.class);
                       startActivity(intent);
                        break;
                }
            }
        },R.id.setting_date_back,R.id.setting_date_update_phone,R.id.setting_date_update_pass);
    }
    /**
     * Re-reading preferences here is what refreshes the number after the phone change screen
     * closes; without it the text set in initView would stay stale.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String huanxinphone = SharedPreUtils.getString(SettingDateActivity.this, "huanxinphone");
        setting_date_phone.setText(huanxinphone);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_date;
    }
}
