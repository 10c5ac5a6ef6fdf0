/*
 * Stand-in for SmartRefreshLayout v1 (not served by Maven Central): called when the user releases a pull-down
 * far enough to refresh; the listener ends it with finishRefresh.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
