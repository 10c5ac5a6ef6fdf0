/*
 * Stand-in for the legacy WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi, not served by Maven
 * Central). Made by WXAPIFactory.createWXAPI.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    /**
     * Reads a request or response from the intent's extras and passes it to the handler. Returns
     * false when the intent carries none.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
