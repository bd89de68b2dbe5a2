// Stand-in for the ConvenientBanner 2.1.x API (com.bigkoo.convenientbanner), which no registry serves; pages are shown
// by a support-library ViewPager.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

/**
 * 每页的布局和持有者。
 */
public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
