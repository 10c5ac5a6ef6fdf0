/*
 * Stand-in for Umeng push's Meizu channel (org.android.agoo.mezu, not served by Maven Central).
 * The channel hands push registration to Meizu's push service; with no such service on the
 * device (and no vendor network here) there is nothing to register with, so the call does
 * nothing and pushes keep arriving through Umeng's own channel.
 */
package org.android.agoo.mezu;

import android.content.Context;

public final class MeizuRegister {

    private MeizuRegister() {
    }

    public static void register(Context context, String appId, String appKey) {
    }
}
