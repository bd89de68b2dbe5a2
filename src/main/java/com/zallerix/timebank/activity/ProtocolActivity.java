/*
 * Shows a static agreement screen from the activity_protocol layout, where the back control and
 * the confirm control both simply close the activity and return to whatever screen opened it.
 */
package com.zallerix.timebank.activity;

import android.view.View;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.zallerix.timebank.R;

public class ProtocolActivity extends BaseAppCompatActivity {
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both cases call finish(), so there is no separate accept result: leaving either
                // way looks the same to the caller.
                switch (v.getId()){
                    case R.id.protocol_back:
                        finish();
                        break;
                    case R.id.protocol_ko:
                        finish();
                        break;
                }

            }
        },R.id.protocol_back,R.id.protocol_ko);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_protocol;
    }
}
