/*
 * Stand-in for the Weex engine's JSCallback (com.taobao.weex.bridge, not served by Maven Central):
 * a page's callback handed to a module method. invoke answers once; invokeAndKeepAlive may be
 * called again later.
 */
package com.taobao.weex.bridge;

public interface JSCallback {

    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
