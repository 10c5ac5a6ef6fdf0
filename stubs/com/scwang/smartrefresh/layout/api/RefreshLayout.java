/*
 * Stand-in for SmartRefreshLayout v1 (not served by Maven Central): the pull-to-refresh layout as its
 * listeners and footer creator see it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends a running refresh and closes the header; does nothing when none runs. */
    RefreshLayout finishRefresh();

    /** Ends a running load-more and closes the footer; does nothing when none runs. */
    RefreshLayout finishLoadmore();
}
