/*
 * Stand-in for the Weex engine's WXSDKEngine (com.taobao.weex, not served by Maven Central): keeps
 * the registry of module and component classes by name, and the navigation-bar setter. No
 * JavaScript runtime exists here to look the registry up.
 */
package com.taobao.weex;

import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.common.WXModule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WXSDKEngine {

    private static final Map<String, Class<? extends WXModule>> MODULES = new ConcurrentHashMap<>();
    private static final Map<String, Class<?>> COMPONENTS = new ConcurrentHashMap<>();
    private static IActivityNavBarSetter activityNavBarSetter;

    private WXSDKEngine() {
    }

    /** Returns false for an empty name or a missing class; a later registration replaces an earlier one. */
    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) {
        if (moduleName == null || moduleName.isEmpty() || moduleClass == null) {
            return false;
        }
        MODULES.put(moduleName, moduleClass);
        return true;
    }

    public static boolean registerComponent(String type, Class<?> componentClass) {
        if (type == null || type.isEmpty() || componentClass == null) {
            return false;
        }
        COMPONENTS.put(type, componentClass);
        return true;
    }

    public static void setActivityNavBarSetter(IActivityNavBarSetter setter) {
        activityNavBarSetter = setter;
    }

    public static IActivityNavBarSetter getActivityNavBarSetter() {
        return activityNavBarSetter;
    }
}
