package com.solvadex.utils;

import android.graphics.Bitmap;

/**
 * Hands a bitmap from one page to the next (e.g. the picture to crop and the cropped result),
 * where an Intent would be too small for it.
 */
public class Variables {

    private static Bitmap sBitmap;

    public static Bitmap getBitmap() {
        return sBitmap;
    }

    public static void setBitmap(Bitmap bitmap) {
        sBitmap = bitmap;
    }
}
