/*
 * Stand-in for the Weex engine's WXBridgeManager (com.taobao.weex.bridge, not served by Maven
 * Central). Answers addressed to a page by instance and callback id go to the JavaScript runtime,
 * which does not exist here, so they are only logged.
 */
package com.taobao.weex.bridge;

import com.taobao.weex.utils.WXLogUtils;

public final class WXBridgeManager {

    private static final WXBridgeManager INSTANCE = new WXBridgeManager();

    private WXBridgeManager() {
    }

    public static WXBridgeManager getInstance() {
        return INSTANCE;
    }

    public void callback(String instanceId, String callbackId, Object data) {
        WXLogUtils.v("WXBridgeManager", "callback " + callbackId + " of instance " + instanceId + ": " + data);
    }
}
