/*
 * Shows a static policy page from its layout; its only behavior is the back control closing the
 * activity.
 */
package com.zallerix.timebank.activity;

import android.view.View;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.zallerix.timebank.R;

public class PolicyActivity extends BaseAppCompatActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_policy;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.policy_back:
                        PolicyActivity.this.finish();
                        break;
                }
            }
        },R.id.policy_back);
    }
}
