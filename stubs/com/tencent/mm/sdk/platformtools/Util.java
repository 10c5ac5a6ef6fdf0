/*
 * Stand-in for the legacy WeChat SDK's com.tencent.mm.sdk.platformtools.Util (not served by Maven
 * Central; the served opensdk does not carry the legacy package): the bitmap-to-bytes helper the
 * share screen uses for thumbnails.
 */
package com.tencent.mm.sdk.platformtools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class Util {

    private Util() {
    }

    /**
     * Encodes the bitmap as PNG and returns the bytes. With needRecycle the bitmap is recycled
     * after encoding, so the caller must not use it afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
