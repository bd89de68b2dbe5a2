/*
 * Result screen whose back icon and button both open HomePageActivity and finish this activity.
 * onStop does the same, so leaving the screen in a way that stops it also goes to the home page.
 */
package com.zallerix.timebank.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.zallerix.timebank.R;

public class AuditActivity extends BaseAppCompatActivity {

    private Button apply_result_button;
    private ImageView apply_result_back;

    @Override
    protected void initData() {
        apply_result_back = (ImageView) get(R.id.apply_result_back);
        apply_result_button = (Button) get(R.id.apply_result_button);

    }

    @Override
    protected void initView() {
        // Both ids lead to the same action, so either control returns the user to the home page
        // and removes this screen.
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.apply_result_button:
                        startActivity(new Intent(AuditActivity.this, HomePageActivity.class));
                        finish();
                        break;
                    case R.id.apply_result_back:
                        startActivity(new Intent(AuditActivity.this, HomePageActivity.class));
                        finish();
                        break;
                }
            }
        }, R.id.apply_result_back, R.id.apply_result_button);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_audit;
    }

    /**
     * Runs on every stop, including switching apps or pressing home. It also runs after a click
     * has already started HomePageActivity.
     */
    @Override
    protected void onStop() {
        super.onStop();
        startActivity(new Intent(this, HomePageActivity.class));
        finish();
    }
}
