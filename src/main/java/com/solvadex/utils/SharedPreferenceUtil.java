package com.solvadex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvadex.base.GSBaseApplication;

/**
 * Values kept in the app's private SharedPreferences: path names the preferences file, key the
 * entry in it. Writes are applied at once in memory and saved in the background.
 */
public class SharedPreferenceUtil {

    private static SharedPreferences getSP(String path) {
        return GSBaseApplication.getApplication().getSharedPreferences(path, Context.MODE_PRIVATE);
    }

    public static void setStringDataIntoSP(String path, String key, String value) {
        getSP(path).edit().putString(key, value).apply();
    }

    public static String getStringValueFromSP(String path, String key, String defValue) {
        return getSP(path).getString(key, defValue);
    }

    public static void setBooleanDataIntoSP(String path, String key, boolean value) {
        getSP(path).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanValueFromSP(String path, String key, boolean defValue) {
        return getSP(path).getBoolean(key, defValue);
    }
}
