package com.solvadex.utils;

import android.content.res.Resources;

/**
 * Converts between dp and pixels with the screen density, rounding to the nearest pixel
 * (10 dp at density 3 gives 30 px; 4.5 dp at density 1.5 gives 7 px).
 */
public class TypeValue {

    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        return Math.round(dp * density());
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    /** Pixels to dp, rounded (72 px at density 3 gives 24). */
    public static int px2dp(float px) {
        return Math.round(px / density());
    }

    public static int px2dp(int px) {
        return px2dp((float) px);
    }
}
