/*
 * A static page whose only behaviour is closing itself when the back view is tapped; initData has
 * nothing to load.
 */
package com.zallerix.timebank.activity;

import android.view.View;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.zallerix.timebank.R;

/**
 * 关于我们（静态页面）
 */
public class AboutUsActivity extends BaseAppCompatActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.about_us_back) {
                    finish();
                }
            }
        }, R.id.about_us_back);
    }

    @Override
    protected void initData() {
    }
}
