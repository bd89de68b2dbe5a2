/*
 * Lets a header scroll away before nested content scrolls. resetHeight stores the header and sizes
 * the pager. Once gotohand has been called, each upward drag from a nested child is first spent on
 * this view until the header is hidden.
 */
package com.zallerix.timebank.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 头部可以滑走、下面的内容页吸顶的 ScrollView
 */
public class StickHeadScrollView extends ScrollView {
    private View head;
    private boolean stick;

    public StickHeadScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 内容页高度 = 屏幕高度 - 底部导航栏高度，头部滑走后内容页正好占满其余部分
     */
    public void resetHeight(View head, View pager, int bottomHeight) {
        this.head = head;
        ViewGroup.LayoutParams params = pager.getLayoutParams();
        // Screen height minus the bottom bar, so the pager fills the space left once the header is
        // scrolled off.
        params.height = getResources().getDisplayMetrics().heightPixels - bottomHeight;
        pager.setLayoutParams(params);
    }

    /**
     * 开启吸顶：内容页里的列表上滑时先把头部滑走
     */
    public void gotohand() {
        stick = true;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Needs resetHeight first, since head stays null until then.
        if (stick && dy > 0 && getScrollY() < head.getHeight()) {
            // With a 300 px head already scrolled by 250, a dy of 80 scrolls 50 here and the child
            // keeps the other 30.
            int by = Math.min(dy, head.getHeight() - getScrollY());
            scrollBy(0, by);
            // Marks the vertical part as used, so the nested child scrolls only what is left.
            consumed[1] = by;
        }
    }
}
