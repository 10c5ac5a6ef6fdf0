package com.solvadex.base;

import com.solvadex.base.bean.DeviceInfoBean;
import com.solvadex.base.bean.WebResourceInfoBean;

/**
 * Process-wide state of the base library. The app subclasses it (STConstants, Constants), hands
 * an instance to InitBaseLib.configConstants, and init fills device info and the rest once the
 * Application exists. All fields are static, so the subclass names reach the same values.
 */
public abstract class GSBaseConstants {

    /** Debug build: verbose logs and debug-only tools. */
    public static boolean isDebug;
    /** Build flavour: "debug", "beta", "release", "monkey" or "docker3". */
    public static String buildType;
    /** Device and app facts; replaced by init. */
    public static DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
    /** Installed H5 / RN bundle records; null until a bundle has been unpacked. */
    public static WebResourceInfoBean h5InfoBean;
    public static WebResourceInfoBean rnInfoBean;
    /** Short project name reported to logging ("ata" for the teacher app). */
    public static String projectName = "";
    /** API version sent as a request header. */
    public static String apiVersion;
    public static String applicationId;
    /** Distribution channel read from the apk, null when the apk carries none. */
    public static String channel;
    /** Logged-in user; empty when nobody is logged in. */
    public static String userId = "";
    /** Login token of the current user. */
    public static String Token;

    private static String sPageResult;

    /**
     * Fills the static state once the Application exists (called by InitBaseLib.configConstants).
     */
    public abstract void init(GSBaseApplication context);

    /**
     * Result a page leaves for the page below it before it closes (an RN/Weex "pop" with data,
     * or a native page finishing with a result string).
     */
    public static void setPageResult(String pageResult) {
        sPageResult = pageResult;
    }

    /**
     * Hands out the result left by the page that closed last and clears it, so the page below
     * sees it on one resume only. Null when no page left a result.
     */
    public static String getPageResult() {
        String result = sPageResult;
        sPageResult = null;
        return result;
    }
}
