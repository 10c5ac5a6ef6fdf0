/*
 * Stand-in for SmartRefreshLayout v1 (not served by Maven Central): the view shown below the content while it
 * is pulled up. SmartRefreshLayout lays it out below its content and reports the pull to it.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    /** Pulled by percent of this view's height; from 1 on, releasing starts a load-more. */
    void onPulling(float percent);

    /** The load-more has started. */
    void onStart(RefreshLayout layout);

    /** The load-more has ended and the footer closes. */
    void onFinish(RefreshLayout layout);

    /** True while there is no more data to load (the layout then starts no load-more). */
    void setLoadmoreFinished(boolean finished);
}
