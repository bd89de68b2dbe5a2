// Stand-in for the SmartRefreshLayout 1.x API (com.scwang.smartrefresh), which no registry serves; hands the work on to
// refresh-layout-kernel 2.0.5.
package com.scwang.smartrefresh.layout.api;

/**
 * 1.x 的 RefreshLayout 接口：方法全部来自 2.x 内核的接口，旧的 SmartRefreshLayout 实现它。
 */
public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
