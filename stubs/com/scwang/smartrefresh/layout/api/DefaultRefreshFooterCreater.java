/*
 * Stand-in for SmartRefreshLayout v1 (not served by Maven Central): makes the footer of a SmartRefreshLayout
 * that declares none (set app-wide with SmartRefreshLayout.setDefaultRefreshFooterCreater).
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreater {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
