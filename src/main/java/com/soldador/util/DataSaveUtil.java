package com.soldador.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed reads from the "share_data" preferences: the type of the default value decides which type
 * is read (String, Integer, Boolean, Float or Long).
 */
public class DataSaveUtil {

    public static final String FILE_NAME = "share_data";

    @SuppressWarnings("unchecked")
    public static <T> T getSharedPreference(Context context, String key, T defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        Object value;
        if (defaultObject instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            value = sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            value = sp.getLong(key, (Long) defaultObject);
        } else {
            value = sp.getString(key, defaultObject == null ? null : defaultObject.toString());
        }
        return (T) value;
    }
}
