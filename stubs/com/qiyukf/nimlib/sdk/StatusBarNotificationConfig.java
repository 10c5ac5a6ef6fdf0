/*
 * Stand-in for the Qiyu (NetEase Unicorn) SDK's StatusBarNotificationConfig (com.qiyukf.nimlib.sdk,
 * not served by Maven Central): notification options; the app uses the defaults, so it carries
 * nothing.
 */
package com.qiyukf.nimlib.sdk;

public class StatusBarNotificationConfig {
}
