// Stand-in for the XBanner 1.x API (com.stx.xhb.xbanner), which no registry serves; pages are shown by a support-library
// ViewPager.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：每条数据一页 ImageView，页面建好时交给 XBannerAdapter.loadBanner 加载图片。
 */
public class XBanner extends FrameLayout {

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    private final ViewPager viewPager;
    private List<?> models = new ArrayList<>();
    private XBannerAdapter mAdapter;

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * @param tips 每页的标题；调用方都传 null，不显示
     */
    public void setData(List<?> models, List<String> tips) {
        this.models = models == null ? new ArrayList<>() : models;
        // Pages here never turn by themselves and do not wrap around from the last page to the
        // first, unlike XBanner, which by default auto-plays in a loop.
        viewPager.setAdapter(new Pages());
    }

    public void setmAdapter(XBannerAdapter adapter) {
        mAdapter = adapter;
        // 已经建好的页重新建一次，让 adapter 加载图片
        viewPager.setAdapter(new Pages());
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(view);
            if (mAdapter != null) {
                mAdapter.loadBanner(XBanner.this, models.get(position), view, position);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
