/*
 * Stand-in for the Weex engine's navigation-bar hook (com.taobao.weex, not served by Maven
 * Central): the app registers one with WXSDKEngine.setActivityNavBarSetter, and the navigator
 * module asks it to change the native title bar. Each method answers whether it handled the call.
 */
package com.taobao.weex.appfram.navigator;

import com.taobao.weex.bridge.JSCallback;

public interface IActivityNavBarSetter {

    boolean pop(String param);

    boolean setNavBarRightItem(String param, JSCallback callback);

    boolean clearNavBarRightItem(String param);

    boolean setNavBarRightButton(String param, JSCallback callback);

    boolean setNavBarLeftItem(String param, JSCallback callback);

    boolean setNavBarLeftButton(String param, JSCallback callback);

    boolean clearNavBarLeftItem(String param);

    boolean setNavBarMoreItem(String param);

    boolean clearNavBarMoreItem(String param);

    boolean setNavBarTitle(String param, JSCallback callback);
}
