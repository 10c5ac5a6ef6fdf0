/*
 * Sends each log message to two places: in debug builds it also goes to Android logcat under one
 * fixed tag with a prefix, and in every case it is written through AXXLog. The d, i, w and e
 * methods differ only in logcat level and share one AXXLog call, while net uses its own AXXLog
 * call.
 */
package com.soldador.teacher.base.utils;

import android.util.Log;

import com.solvadex.base.GSBaseConstants;
import com.gsbiloglib.axxlog.AXXLog;

public class LogUtil {
    private static final String TAG = "callback";

    public static void net(String msg) {
        if (GSBaseConstants.isDebug) {
            Log.d(TAG, "LogUtil msg:" + msg);
        }
        // Network messages go through writeAXXLogNET, so AXXLog gets a different second argument
        // than for the level methods.
        writeAXXLogNET(msg);
    }

    public static void d(String msg) {
        if (GSBaseConstants.isDebug) {
            Log.d(TAG, "LogUtil msg:" + msg);
        }
        writeAXXLog(msg);
    }

    public static void i(String msg) {
        if (GSBaseConstants.isDebug) {
            Log.i(TAG, "LogUtil msg:" + msg);
        }
        writeAXXLog(msg);
    }

    public static void w(String msg) {
        if (GSBaseConstants.isDebug) {
            Log.w(TAG, "LogUtil msg:" + msg);
        }
        writeAXXLog(msg);
    }

    public static void e(String msg) {
        if (GSBaseConstants.isDebug) {
            Log.e(TAG, "LogUtil msg:" + msg);
        }
        writeAXXLog(msg);
    }

    private static void writeAXXLog(String msg) {
        AXXLog.w(msg, 2);
    }

    private static void writeAXXLogNET(String msg) {
        AXXLog.w(msg, 3);
    }
}
