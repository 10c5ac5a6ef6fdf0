/*
 * Stand-in for the legacy WeChat SDK's WXTextObject (com.tencent.mm.sdk.openapi, not served by
 * Maven Central): plain holder for shared text.
 */
package com.tencent.mm.sdk.openapi;

public class WXTextObject implements WXMediaMessage.IMediaObject {

    public String text;
}
