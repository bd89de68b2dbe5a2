/*
 * Inflates the volunteer evaluation layout and nothing more; initView and initData are empty, so
 * only the layout's own static content is shown.
 */
package com.zallerix.timebank.fragment;

import android.view.View;

import com.ralravan.ming.base.BaseFragment;
import com.zallerix.timebank.R;

public class VolunteerEvaluationFragment extends BaseFragment {
    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.volunteer_evaluation_fragment;
    }
}
