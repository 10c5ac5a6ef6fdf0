/*
 * Stand-in for the legacy WeChat SDK's WXImageObject (com.tencent.mm.sdk.openapi, not served by
 * Maven Central): a shared image, either as encoded bytes or as a file path.
 */
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import com.tencent.mm.sdk.platformtools.Util;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    public byte[] imageData;
    public String imagePath;

    public WXImageObject() {
    }

    /** Encodes the bitmap at once; the bitmap itself is not kept. */
    public WXImageObject(Bitmap bitmap) {
        imageData = Util.bmpToByteArray(bitmap, false);
    }
}
