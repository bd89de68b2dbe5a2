// Stand-in for the ConvenientBanner 2.1.x API (com.bigkoo.convenientbanner), which no registry serves; pages are shown
// by a support-library ViewPager.
package com.bigkoo.convenientbanner.listener;

import android.support.v7.widget.RecyclerView;

/**
 * 翻页回调。这里的翻页由 ViewPager 完成，只有 onPageSelected 会被调用。
 */
public interface OnPageChangeListener {
    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    void onPageSelected(int index);
}
