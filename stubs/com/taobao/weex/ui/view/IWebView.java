/*
 * Stand-in for the Weex engine's IWebView (com.taobao.weex.ui.view, not served by Maven Central):
 * the web view a Weex <web> element is backed by.
 */
package com.taobao.weex.ui.view;

import android.view.View;

public interface IWebView {

    View getView();

    void destroy();

    void loadUrl(String url);

    void reload();

    void goBack();

    void goForward();

    void setShowLoading(boolean showLoading);

    void setOnErrorListener(OnErrorListener listener);

    void setOnPageListener(OnPageListener listener);

    interface OnErrorListener {
    }

    interface OnPageListener {
        void onReceivedTitle(String title);
    }
}
