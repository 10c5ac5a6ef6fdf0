/*
 * Stand-in for the Qiniu short-video SDK (PLDroidShortVideo, com.qiniu.pili.droid.shortvideo;
 * shipped only as a vendor jar with native libraries, never on Maven): one captured frame, what
 * capture listeners receive.
 */
package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;

public class PLVideoFrame {

    private final Bitmap bitmap;

    PLVideoFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap toBitmap() {
        return bitmap;
    }
}
