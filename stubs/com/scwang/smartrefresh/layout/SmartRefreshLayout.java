// Stand-in for the SmartRefreshLayout 1.x API (com.scwang.smartrefresh), which no registry serves; hands the work on to
// refresh-layout-kernel 2.0.5.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 1.x 的 SmartRefreshLayout：2.x 内核做下拉刷新和上拉加载，这里只把旧的监听接口转过去，
 * 回调时把自己（旧的 RefreshLayout）交给 app。没有设置头部和尾部时放一个文字提示。
 */
public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                listener.onRefresh(SmartRefreshLayout.this);
            }
        });
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(final OnLoadMoreListener listener) {
        super.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                listener.onLoadMore(SmartRefreshLayout.this);
            }
        });
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        // Only a header or footer still unset when the view is attached gets a text Tip;
        // SmartRefreshLayout 1.x instead falls back to its own animated default header and footer.
        if (getRefreshHeader() == null) {
            setRefreshHeader(new Tip(getContext()));
        }
        if (getRefreshFooter() == null) {
            setRefreshFooter(new Tip(getContext()));
        }
        super.onAttachedToWindow();
    }

    /**
     * 文字提示的头部/尾部（1.x 自带的头部和尾部不在内核里）。
     */
    static class Tip extends SimpleComponent implements RefreshHeader, RefreshFooter {
        private final TextView text;
        private boolean noMoreData;

        Tip(Context context) {
            super(context, null, 0);
            text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            addView(text, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }

        @Override
        public void onStateChanged(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout,
                                   @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            // Once no-more-data is set, state changes leave the "没有更多数据了" text in place until
            // setNoMoreData(false) clears it.
            if (noMoreData) {
                return;
            }
            switch (newState) {
                case PullDownToRefresh:
                    text.setText("下拉可以刷新");
                    break;
                case ReleaseToRefresh:
                    text.setText("释放立即刷新");
                    break;
                case Refreshing:
                    text.setText("正在刷新...");
                    break;
                case PullUpToLoad:
                    text.setText("上拉加载更多");
                    break;
                case ReleaseToLoad:
                    text.setText("释放立即加载");
                    break;
                case Loading:
                    text.setText("正在加载...");
                    break;
                default:
                    break;
            }
        }

        @Override
        public boolean setNoMoreData(boolean noMoreData) {
            this.noMoreData = noMoreData;
            text.setText(noMoreData ? "没有更多数据了" : "");
            return true;
        }
    }
}
