/*
 * Stand-in for JsBridge (not served by Maven Central): the WebViewClient of a BridgeWebView. When a
 * page starts loading the bridge waits; when it has finished, the bridge script is put into the
 * page, waiting calls are sent, and the page's load time goes to the view's Collector.
 */
package com.github.lzyzsd.jsbridge;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;
    private long startTime;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        startTime = SystemClock.elapsedRealtime();
        webView.onPageLoading();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.onPageLoaded();
        BridgeWebView.Collector collector = webView.getCollector();
        if (collector != null && startTime > 0) {
            collector.onReceiveRunningTime(url, SystemClock.elapsedRealtime() - startTime);
        }
    }
}
