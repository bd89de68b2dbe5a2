// Stand-in for the ConvenientBanner 2.1.x API (com.bigkoo.convenientbanner), which no registry serves; pages are shown
// by a support-library ViewPager.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;

import java.util.List;

/**
 * 翻页轮播：ViewPager 显示各页，底部一排指示点（当前页用 focused 图）。
 */
public class ConvenientBanner extends FrameLayout {

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT(Gravity.LEFT), ALIGN_PARENT_RIGHT(Gravity.RIGHT), CENTER_HORIZONTAL(Gravity.CENTER_HORIZONTAL);

        final int gravity;

        PageIndicatorAlign(int gravity) {
            this.gravity = gravity;
        }
    }

    private final ViewPager viewPager;
    private final LinearLayout points;
    private List<?> datas;
    private int[] pageIndicatorId;
    private boolean canLoop;
    private OnPageChangeListener onPageChangeListener;

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        points = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = (int) (10 * getResources().getDisplayMetrics().density);
        addView(points, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Without looping, the pager position is already the data index, so it goes to the
                // dots and the listener unchanged.
                selectPoint(position);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }
        });
    }

    public ConvenientBanner setPages(final CBViewHolderCreator holderCreator, final List<?> datas) {
        this.datas = datas;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = LayoutInflater.from(getContext()).inflate(holderCreator.getLayoutId(), container, false);
                holderCreator.createHolder(view).updateUI(datas.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // When an indicator was set earlier, the dots are rebuilt so their count matches the new
        // list.
        if (pageIndicatorId != null) {
            setPageIndicator(pageIndicatorId);
        }
        return this;
    }

    /**
     * @param pageIndicatorId 两张图：{未选中, 选中}
     */
    public ConvenientBanner setPageIndicator(int[] pageIndicatorId) {
        this.pageIndicatorId = pageIndicatorId;
        points.removeAllViews();
        int margin = (int) (5 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < datas.size(); i++) {
            ImageView point = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = margin;
            params.rightMargin = margin;
            points.addView(point, params);
        }
        selectPoint(viewPager.getCurrentItem());
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        ((LayoutParams) points.getLayoutParams()).gravity = Gravity.BOTTOM | align.gravity;
        points.requestLayout();
        return this;
    }

    public ConvenientBanner setPointViewVisible(boolean visible) {
        points.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 只记下设置；这里的页面不循环。
     */
    public ConvenientBanner setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public ConvenientBanner setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
        return this;
    }

    /**
     * Dot i shows pageIndicatorId[1] when it is the current page and pageIndicatorId[0] otherwise;
     * with four pages at position 2, only the third dot uses the focused image.
     */
    private void selectPoint(int position) {
        for (int i = 0; i < points.getChildCount(); i++) {
            ((ImageView) points.getChildAt(i)).setImageResource(pageIndicatorId[i == position ? 1 : 0]);
        }
    }
}
