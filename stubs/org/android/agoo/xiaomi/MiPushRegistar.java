/*
 * Stand-in for Umeng push's Xiaomi channel (org.android.agoo.xiaomi, not served by Maven
 * Central). The channel hands push registration to Xiaomi's push service; with no such service on
 * the device (and no vendor network here) there is nothing to register with, so the call does
 * nothing and pushes keep arriving through Umeng's own channel.
 */
package org.android.agoo.xiaomi;

import android.content.Context;

public final class MiPushRegistar {

    private MiPushRegistar() {
    }

    public static void register(Context context, String appId, String appKey) {
    }

    public static void unregister(Context context) {
    }
}
