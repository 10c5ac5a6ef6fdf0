/*
 * Stand-in for Crashlytics (com.crashlytics.android; served only from the Fabric repository, not
 * Maven Central). Nothing is sent anywhere: log lines go to the Android log and keys are kept in
 * memory.
 */
package com.crashlytics.android;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Crashlytics {

    private static final String TAG = "Crashlytics";
    private static final Map<String, String> KEYS = new ConcurrentHashMap<>();

    private Crashlytics() {
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /** A null value removes the key. */
    public static void setString(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            KEYS.remove(key);
        } else {
            KEYS.put(key, value);
        }
    }
}
