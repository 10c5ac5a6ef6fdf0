package com.soldador.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvadex.base.GSBaseApplication;

/**
 * Reads and writes named preference files of the application context, e.g.
 * setStringDataIntoSP("userInfo", "refreshToken", token). Writes are applied asynchronously; reads
 * see them at once.
 */
public class SharedPreferenceUtil {

    private static SharedPreferences getSP(String fileName) {
        return GSBaseApplication.getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void setStringDataIntoSP(String fileName, String key, String value) {
        getSP(fileName).edit().putString(key, value).apply();
    }

    /**
     * An unset key gives "".
     */
    public static String getStringValueFromSP(String fileName, String key) {
        return getStringValueFromSP(fileName, key, "");
    }

    public static String getStringValueFromSP(String fileName, String key, String defaultValue) {
        return getSP(fileName).getString(key, defaultValue);
    }

    public static boolean getBooleanValueFromSP(String fileName, String key, boolean defaultValue) {
        return getSP(fileName).getBoolean(key, defaultValue);
    }
}
