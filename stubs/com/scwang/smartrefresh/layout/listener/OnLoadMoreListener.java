// Stand-in for the SmartRefreshLayout 1.x API (com.scwang.smartrefresh), which no registry serves; hands the work on to
// refresh-layout-kernel 2.0.5.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
