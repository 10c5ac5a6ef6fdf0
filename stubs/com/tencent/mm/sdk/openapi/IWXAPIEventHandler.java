/*
 * Stand-in for the legacy WeChat SDK's IWXAPIEventHandler (com.tencent.mm.sdk.openapi, not served
 * by Maven Central): receives what IWXAPI.handleIntent finds in an intent.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
