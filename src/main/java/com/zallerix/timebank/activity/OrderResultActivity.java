/*
 * Shows the help requester's name and phone from the launching Intent and closes from either the
 * back button or the OK button.
 */
package com.zallerix.timebank.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.zallerix.timebank.R;

/**
 * 接单结果：显示求助人姓名和联系电话
 */
public class OrderResultActivity extends BaseAppCompatActivity {
    private TextView order_result_name;
    private TextView order_result_phone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_result;
    }

    @Override
    protected void initView() {
        order_result_name = get(R.id.order_result_name);
        order_result_phone = get(R.id.order_result_phone);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Extras are read once here. If an extra is absent, the label shows "null" after its
        // prefix.
        order_result_name.setText("求助人：" + intent.getStringExtra("friendName"));
        order_result_phone.setText("联系电话：" + intent.getStringExtra("contactPhone"));
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.order_result_back:
                    // Both buttons fall through to the same finish call.
                    case R.id.order_result_ok:
                        finish();
                        break;
                }
            }
        }, R.id.order_result_back, R.id.order_result_ok);
    }
}
