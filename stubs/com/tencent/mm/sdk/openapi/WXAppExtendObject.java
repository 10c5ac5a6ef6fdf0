/*
 * Stand-in for the legacy WeChat SDK's WXAppExtendObject (com.tencent.mm.sdk.openapi, not served
 * by Maven Central): plain holder for app data shared with a file.
 */
package com.tencent.mm.sdk.openapi;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String filePath;
    public String extInfo;
}
