package com.soldador.teacher.base.utils.sphelper;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvadex.base.GSBaseApplication;

/**
 * Key-value storage shared by the app's processes (the web and push processes read the token
 * too): every call opens the preferences in multi-process mode, so a value written by another
 * process is seen.
 */
public class SPHelper {

    private static final String FILE_NAME = "sphelper";
    private static final String KEY_PTPC = "ptaxxjsapp";

    /**
     * The passport session value sent as the ptaxxjsapp header; "" when none is stored.
     */
    public static String getPTPC() {
        return getString(KEY_PTPC, "");
    }

    /**
     * "" clears the session value. null, what a response without the ptaxxjsapp header gives, keeps
     * the stored one.
     */
    public static void setPTPC(String ptpc) {
        if (ptpc == null) {
            return;
        }
        save(KEY_PTPC, ptpc);
    }

    public static void save(String name, String value) {
        preferences().edit().putString(name, value).apply();
    }

    public static String getString(String name, String defaultValue) {
        return preferences().getString(name, defaultValue);
    }

    @SuppressWarnings("deprecation")
    private static SharedPreferences preferences() {
        return GSBaseApplication.getApplication().getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS);
    }
}
