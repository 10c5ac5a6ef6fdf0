package com.solvadex.base.log;

import android.util.Log;

import com.solvadex.base.GSBaseConstants;

/**
 * Log output of the base library. Lines reach logcat only while GSBaseConstants.isDebug is true;
 * release builds print nothing.
 */
public class LogUtil {
    private static final String TAG = "GSBaseLib";

    public static void d(String msg) {
        if (GSBaseConstants.isDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (GSBaseConstants.isDebug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        if (GSBaseConstants.isDebug) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (GSBaseConstants.isDebug) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
