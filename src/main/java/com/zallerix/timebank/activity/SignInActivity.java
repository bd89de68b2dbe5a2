/*
 * Only supplies the sign-in layout to the base activity; it binds no views and loads no data.
 */
package com.zallerix.timebank.activity;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.zallerix.timebank.R;

public class SignInActivity extends BaseAppCompatActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
