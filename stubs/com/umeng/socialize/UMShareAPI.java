/*
 * Stand-in for Umeng share's UMShareAPI (com.umeng.socialize, not served by Maven Central). No
 * platform client (WeChat, QQ, Weibo) can be reached from this stand-in, so none counts as
 * installed, and shares, authorizations and profile fetches report onError to their listeners.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;

public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void doShare(Activity activity, ShareAction shareAction, UMShareListener listener) {
        shareAction.setCallback(listener);
        shareAction.share();
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        reportNoClient(platform, UMAuthListener.ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        reportNoClient(platform, UMAuthListener.ACTION_GET_PROFILE, listener);
    }

    /** No authorization is ever stored here, so removing one always completes. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onComplete(platform, UMAuthListener.ACTION_DELETE, Collections.<String, String>emptyMap());
        }
    }

    private static void reportNoClient(SHARE_MEDIA platform, int action, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        listener.onError(platform, action, new IllegalStateException(platform + " client is not installed"));
    }
}
