/*
 * Stand-in for the legacy WeChat SDK's WXWebpageObject (com.tencent.mm.sdk.openapi, not served by
 * Maven Central): plain holder for a shared link.
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
