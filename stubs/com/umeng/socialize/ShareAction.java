/*
 * Stand-in for Umeng share's ShareAction (com.umeng.socialize, not served by Maven Central): holds
 * what to share and where. share() reports to the callback: no platform client can be reached
 * from this stand-in, so every share ends in onError.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {

    private BaseMediaObject media;
    private String text;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (callback == null) {
            return;
        }
        callback.onStart(platform);
        if (platform == null) {
            callback.onError(null, new IllegalStateException("no platform set"));
        } else if (media == null && text == null) {
            callback.onError(platform, new IllegalStateException("nothing to share"));
        } else {
            callback.onError(platform, new IllegalStateException(platform + " client is not installed"));
        }
    }
}
