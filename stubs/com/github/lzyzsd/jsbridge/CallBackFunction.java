/*
 * Stand-in for JsBridge (not served by Maven Central): receives the page's answer to a
 * BridgeWebView.callHandler call.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
