/*
 * Stand-in for SmartRefreshLayout v1 (not served by Maven Central): the view shown above the content while it
 * is pulled down. SmartRefreshLayout lays it out above its content and reports the pull to it.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    /** Pulled by percent of this view's height; from 1 on, releasing starts a refresh. */
    void onPulling(float percent);

    /** The refresh has started. */
    void onStart(RefreshLayout layout);

    /** The refresh has ended and the header closes. */
    void onFinish(RefreshLayout layout);
}
