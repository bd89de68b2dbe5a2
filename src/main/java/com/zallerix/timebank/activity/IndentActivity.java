/*
 * Lists orders in five tabs, each page a fragment supplied through IndentPageAdapter, and opens on
 * the tab named by the "indentstatu" extra. initView and initData create the pager and tie the
 * TabLayout to it. onStart then selects a tab by index, so it relies on those tabs already
 * existing.
 */
package com.zallerix.timebank.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.zallerix.timebank.R;
import com.zallerix.timebank.adapter.IndentPageAdapter;
import com.zallerix.timebank.fragment.IndentFragmentA;
import com.zallerix.timebank.fragment.IndentFragmentB;
import com.zallerix.timebank.fragment.IndentFragmentC;
import com.zallerix.timebank.fragment.IndentFragmentD;
import com.zallerix.timebank.fragment.IndentFragmentE;

import java.util.ArrayList;

/**
 * 全部订单
 */
public class IndentActivity extends BaseAppCompatActivity {

    private TabLayout indent_tablayout;
    private ViewPager indent_viewpager;
    private IndentPageAdapter mIndentPageAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_indent;
    }

    @Override
    protected void onStart() {
        // This runs on every start, so coming back to the activity selects the tab from the intent
        // again and drops the user's last choice.
        Intent intent = getIntent();
        String s = intent.getStringExtra("indentstatu");
        // Each recognised label maps to a tab index from 0 to 4; a missing or unknown value leaves
        // the current selection.
        if ("全部".equals(s)) {
            indent_tablayout.getTabAt(0).select();
        } else if ("审核中".equals(s)) {
            indent_tablayout.getTabAt(1).select();
        } else if ("进行中".equals(s)) {
            indent_tablayout.getTabAt(2).select();
        } else if ("已完成".equals(s)) {
            indent_tablayout.getTabAt(3).select();
        } else if ("待评价".equals(s)) {
            indent_tablayout.getTabAt(4).select();
        }
        super.onStart();
    }

    @Override
    protected void initView() {
        indent_tablayout = (TabLayout) get(R.id.indent_tabLayout);
        indent_viewpager = (ViewPager) get(R.id.indent_viewpager);
        // With five pages, a limit of 4 keeps every fragment alive while swiping.
        indent_viewpager.setOffscreenPageLimit(4);//设置VP 滑动的页数，也就是被缓存的界面的数量。
    }

    @Override
    protected void initData() {
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.indent_back) {
                    finish();
                }
            }
        }, R.id.indent_back);

        // Titles and fragments are paired by position, so both lists must keep the same order and
        // length.
        ArrayList<String> titles = new ArrayList<>();
        titles.add("全部");
        titles.add("待进行");
        titles.add("进行中");
        titles.add("已完成");
        titles.add("待评价");
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new IndentFragmentA());
        fragments.add(new IndentFragmentB());
        fragments.add(new IndentFragmentC());
        fragments.add(new IndentFragmentD());
        fragments.add(new IndentFragmentE());

        mIndentPageAdapter = new IndentPageAdapter(getSupportFragmentManager(), titles, fragments);
        indent_viewpager.setAdapter(mIndentPageAdapter);
        // setupWithViewPager builds the tabs from the adapter's pages, so the tab indices used in
        // onStart follow this order.
        indent_tablayout.setupWithViewPager(indent_viewpager);
    }


}
