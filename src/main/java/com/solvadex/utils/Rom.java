package com.solvadex.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Which vendor system the phone runs, read once from the system properties each vendor sets. The
 * push set-up registers the matching vendor channel.
 */
public class Rom {

    /** Xiaomi MIUI. */
    public static final boolean isMiui = !TextUtils.isEmpty(getProp("ro.miui.ui.version.name"));
    /** Huawei EMUI. */
    public static final boolean isEmui = !TextUtils.isEmpty(getProp("ro.build.version.emui"));
    /** Meizu Flyme. */
    public static final boolean isFlyme = Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");

    private static String getProp(String name) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            return (String) get.invoke(null, name);
        } catch (Exception e) {
            return null;
        }
    }
}
