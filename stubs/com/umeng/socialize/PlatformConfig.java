/*
 * Stand-in for Umeng share's PlatformConfig (com.umeng.socialize, not served by Maven Central):
 * keeps the app keys set per platform. Nothing is sent anywhere.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public final class PlatformConfig {

    private static final Map<SHARE_MEDIA, String[]> CONFIGS = new EnumMap<>(SHARE_MEDIA.class);

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        String[] keys = {appId, appSecret};
        CONFIGS.put(SHARE_MEDIA.WEIXIN, keys);
        CONFIGS.put(SHARE_MEDIA.WEIXIN_CIRCLE, keys);
    }

    public static void setQQZone(String appId, String appKey) {
        String[] keys = {appId, appKey};
        CONFIGS.put(SHARE_MEDIA.QQ, keys);
        CONFIGS.put(SHARE_MEDIA.QZONE, keys);
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        CONFIGS.put(SHARE_MEDIA.SINA, new String[]{appKey, appSecret, redirectUrl});
    }
}
