/*
 * Confirms that a posting was published and offers two controls that both open HomePageActivity.
 * Click wiring happens in initView and initData does nothing.
 */
package com.zallerix.timebank.activity;

import android.content.Intent;
import android.view.View;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.zallerix.timebank.R;

public class ReleaseSuccessActivity extends BaseAppCompatActivity {
    @Override
    protected void initView() {
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Both cases start a new HomePageActivity without calling finish(), so this screen
                // stays on the back stack beneath it.
                switch (v.getId()){
                    case R.id.fabu_success_back:
                        intent = new Intent(ReleaseSuccessActivity.this, HomePageActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.fubu_fis:
                        intent = new Intent(ReleaseSuccessActivity.this, HomePageActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        },R.id.fabu_success_back,R.id.fubu_fis);
    }

    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_release_success;
    }
}
