/*
 * Stand-in for the Weex engine's WXRenderStrategy (com.taobao.weex.common, not served by Maven
 * Central): how a page is rendered; the app always asks for asynchronous appending.
 */
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC
}
