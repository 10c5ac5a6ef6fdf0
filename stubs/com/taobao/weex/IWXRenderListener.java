/*
 * Stand-in for the Weex engine's IWXRenderListener (com.taobao.weex, not served by Maven
 * Central): what a WXSDKInstance reports while rendering a page.
 */
package com.taobao.weex;

import android.view.View;

public interface IWXRenderListener {

    void onViewCreated(WXSDKInstance instance, View view);

    void onRenderSuccess(WXSDKInstance instance, int width, int height);

    void onRefreshSuccess(WXSDKInstance instance, int width, int height);

    void onException(WXSDKInstance instance, String errCode, String msg);
}
