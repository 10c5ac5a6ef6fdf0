/*
 * Stand-in for the Qiyu (NetEase Unicorn) SDK's YSFOptions (com.qiyukf.unicorn.api, not served by
 * Maven Central): plain holder for the SDK options.
 */
package com.qiyukf.unicorn.api;

import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;

public class YSFOptions {

    public StatusBarNotificationConfig statusBarNotificationConfig;
    public boolean autoTrackUser;
}
