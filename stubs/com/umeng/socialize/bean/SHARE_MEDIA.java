/*
 * Stand-in for Umeng share's SHARE_MEDIA (com.umeng.socialize, not served by Maven Central): the
 * platforms the app shares to or signs in with.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA;

    /** The platform whose name (as toString gives it) matches, ignoring case; null if none. */
    public static SHARE_MEDIA convertToEmun(String name) {
        if (name == null) {
            return null;
        }
        for (SHARE_MEDIA media : values()) {
            if (media.toString().equalsIgnoreCase(name.trim())) {
                return media;
            }
        }
        return null;
    }
}
