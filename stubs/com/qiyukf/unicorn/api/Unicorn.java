/*
 * Stand-in for the Qiyu (NetEase Unicorn) SDK's Unicorn (com.qiyukf.unicorn.api, not served by
 * Maven Central). It keeps what init and setUserInfo are given but opens no chat screen and talks
 * to no Qiyu server. setUserInfo reports to its callback: failed before init, otherwise success.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;

import com.qiyukf.nimlib.sdk.RequestCallback;

public final class Unicorn {

    /** Reported to setUserInfo callbacks when init has not run. */
    public static final int CODE_NOT_INITIALIZED = 1000;

    private static Context appContext;
    private static String appKey;
    private static YSFOptions options;
    private static UnicornImageLoader imageLoader;
    private static YSFUserInfo userInfo;

    private Unicorn() {
    }

    public static boolean init(Context context, String key, YSFOptions ysfOptions, UnicornImageLoader loader) {
        if (context == null || key == null || key.isEmpty()) {
            return false;
        }
        appContext = context.getApplicationContext();
        appKey = key;
        options = ysfOptions == null ? new YSFOptions() : ysfOptions;
        imageLoader = loader;
        return true;
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        return setUserInfo(info, null);
    }

    /** A null info clears the visitor. */
    public static boolean setUserInfo(YSFUserInfo info, RequestCallback<Void> callback) {
        if (appKey == null) {
            if (callback != null) {
                callback.onFailed(CODE_NOT_INITIALIZED);
            }
            return false;
        }
        userInfo = info;
        if (callback != null) {
            callback.onSuccess(null);
        }
        return true;
    }

    public static void logout() {
        userInfo = null;
    }

    /** There is no chat screen to open. */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
    }
}
