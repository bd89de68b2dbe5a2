/*
 * Feeds a ViewPager from two parallel lists; getPageTitle and getItem use the same index, so
 * titles and fragments must be in matching order.
 */
package com.zallerix.timebank.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * viewpage——adapter
 */
public class IndentPageAdapter extends FragmentPagerAdapter {

    private ArrayList<String> tab_title;
    private ArrayList<Fragment> fragment_list;

    public IndentPageAdapter(FragmentManager fm,ArrayList<String> tab_title,ArrayList<Fragment> fragment_list) {
        super(fm);
        this.tab_title=tab_title;
        this.fragment_list=fragment_list;
    }

    @Override
    public Fragment getItem(int position) {
        return fragment_list.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the titles, so fragment_list needs at least as many entries or
        // getItem fails for the trailing pages.
        return tab_title.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tab_title.get(position);
    }
}
