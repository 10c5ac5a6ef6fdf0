/*
 * Stand-in for SmartRefreshLayout v1 (not served by Maven Central): a refresh listener that also handles the
 * pull-up load-more; the listener ends it with finishLoadmore.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadmoreListener extends OnRefreshListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
