/*
 * Stand-in for the legacy WeChat SDK's WXMediaMessage (com.tencent.mm.sdk.openapi, not served by
 * Maven Central): a plain holder for a shared message.
 */
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import com.tencent.mm.sdk.platformtools.Util;

public class WXMediaMessage {

    /** What a message can carry: text, image, web page or app data. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** Stores the bitmap's encoded bytes as thumbData; a null bitmap clears it. */
    public void setThumbImage(Bitmap bitmap) {
        thumbData = bitmap == null ? null : Util.bmpToByteArray(bitmap, false);
    }
}
