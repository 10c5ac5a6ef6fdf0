/*
 * Stand-in for Umeng push's Huawei channel (org.android.agoo.huawei, not served by Maven Central).
 * The channel hands push registration to Huawei's push service; with no such service on the
 * device (and no vendor network here) there is nothing to register with, so the call does
 * nothing and pushes keep arriving through Umeng's own channel.
 */
package org.android.agoo.huawei;

import android.content.Context;

public final class HuaWeiRegister {

    private HuaWeiRegister() {
    }

    public static void register(Context context) {
    }
}
