package com.solvadex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * A stable id of this installation for push aliases and request headers.
 */
public class DeviceIdUtil {

    private static final String SP_NAME = "GSDeviceId";
    private static final String KEY_DEVICE_ID = "deviceId";
    /** Value many old devices share, so it identifies nothing. */
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    /**
     * The system's ANDROID_ID; where the system has none, a random UUID made on first call and kept
     * in the app's preferences, so the id stays the same until the app data is cleared.
     */
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId) && !BROKEN_ANDROID_ID.equals(androidId)) {
            return androidId;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String saved = sp.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(saved)) {
            saved = UUID.randomUUID().toString();
            sp.edit().putString(KEY_DEVICE_ID, saved).apply();
        }
        return saved;
    }
}
