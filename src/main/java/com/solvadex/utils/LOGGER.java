package com.solvadex.utils;

import android.util.Log;

/**
 * Logs caught exceptions with their stack trace, in every build.
 */
public class LOGGER {
    private static final String TAG = "LOGGER";

    /**
     * @param tag where the exception was caught, usually the class name
     */
    public static void log(String tag, Throwable throwable) {
        Log.e(tag == null || tag.isEmpty() ? TAG : tag, String.valueOf(throwable), throwable);
    }

    public static void log(Throwable throwable) {
        log(TAG, throwable);
    }
}
