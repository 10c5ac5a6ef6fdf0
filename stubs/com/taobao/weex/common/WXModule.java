/*
 * Stand-in for the Weex engine's WXModule (com.taobao.weex.common, not served by Maven Central):
 * base of native modules that pages call. mWXSDKInstance is the instance of the page using the
 * module; the result hooks are for subclasses to override.
 */
package com.taobao.weex.common;

import android.content.Intent;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {

    public WXSDKInstance mWXSDKInstance;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
