// Stand-in for the ConvenientBanner 2.1.x API (com.bigkoo.convenientbanner), which no registry serves; pages are shown
// by a support-library ViewPager.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

/**
 * 一页的视图：构造时找控件，updateUI 放这一页的数据。
 */
public abstract class Holder<T> {

    public Holder(View itemView) {
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
