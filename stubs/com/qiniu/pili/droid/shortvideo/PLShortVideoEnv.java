/*
 * Stand-in for the Qiniu short-video SDK (PLDroidShortVideo, com.qiniu.pili.droid.shortvideo;
 * shipped only as a vendor jar with native libraries, never on Maven): PLShortVideoEnv. The real
 * one loads the native engine; this stand-in has none, so init only keeps the application
 * context.
 */
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public final class PLShortVideoEnv {

    private static Context appContext;

    private PLShortVideoEnv() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
