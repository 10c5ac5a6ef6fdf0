/*
 * Builds and caches one React Native instance manager and root view per main component name, in
 * static maps with weakly held keys that all callers share. init builds a module only while no
 * manager has been created since the last clear. updateCache builds one whenever the name is
 * absent from both maps, starting the React application on the new root view before storing both.
 * The getters look up by name and return null for unknown names. clear destroys every cached
 * manager and resets all static state.
 */
package com.soldador.rn.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.common.LifecycleState;

import java.util.Map;
import java.util.WeakHashMap;

public class GSReactManager {
    private static final Map<String, ReactRootView> mViewCache = new WeakHashMap<>();
    private static final Map<String, ReactInstanceManager> mManagerCache = new WeakHashMap<String, ReactInstanceManager>();
    private static ReactRootView mRootView = null;
    /**
     * Holds the most recently created manager, and init checks only this field, not the name.
     */
    private static ReactInstanceManager mManager = null;

    /**
     * 根据MainComponentName(模块)对应映射存入两个缓存Map中    其中 key = module value=ReactInstanceManager(单个模块对应模块的管理类)
     */
    public static void init(Context context, IRnInfo info) {
        // Example: init with "A" builds A, then init with "B" finds mManager set and returns
        // without building B; call updateCache directly for B.
        ReactInstanceManager manager = mManager;
        if (manager == null) {
            updateCache(context, info);
        }
    }


    /**
     * 更新缓存的rn模块集合
     */
    public static void updateCache(Context context, IRnInfo info) {
        Map<String, ReactInstanceManager> map = mManagerCache;
        ReactInstanceManager manager = map.get(info.getMainComponentName());
        if (manager == null) { //缓存的管理类不存在此模块
            Map<String, ReactRootView> rootViewMap = mViewCache;
            // A module is rebuilt only when its name is missing from both maps; if just the view
            // entry remains, nothing is created.
            if (rootViewMap.get(info.getMainComponentName()) == null) {
                //缓存的View不存在此模块  就是重新新建 ReactInstanceManager 和ReactRootView 并做缓存
                ReactInstanceManager newManager = createReactInstanceManager(context, info);
                mManager = newManager;
                mRootView = new ReactRootView(context);
                // The JS application is started on the view before caching, so a cached view
                // already runs its component.
                mRootView.startReactApplication(newManager, info.getMainComponentName(), info.getLaunchOptions());
                map.put(info.getMainComponentName(), newManager);
                rootViewMap.put(info.getMainComponentName(), mRootView);
            }
        }
    }

    /**
     * 根据MainComponentName(模块名称)获取得到对应的ReactRootView
     */
    public static ReactRootView getReactRootView(String moduleName) {
        Map<String, ReactRootView> rootViewMap = mViewCache;
        // Unknown names return null here, the same result get would give.
        if (!rootViewMap.containsKey(moduleName)) {
            return null;
        }
        return rootViewMap.get(moduleName);
    }

    /**
     * 根据MainComponentName(模块名称)获取得到对应的ReactInstanceManager
     */
    public static ReactInstanceManager getReactInstanceManager(String moduleName) {
        Map<String, ReactInstanceManager> managerMap = mManagerCache;
        if (!managerMap.containsKey(moduleName)) {
            return null;
        }
        return managerMap.get(moduleName);
    }

    /**
     * 释放所有的RN模块，包括ReactInstanceManager和ReactRootView
     */
    public static void clear() {
        try {
            for (Map.Entry<String, ReactInstanceManager> entry : mManagerCache.entrySet()) {
                ReactInstanceManager manager = entry.getValue();
                // If any destroy throws, the loop stops and the maps and fields are left
                // uncleared; only the stack trace is printed.
                manager.destroy();
            }
            mManagerCache.clear();
            mViewCache.clear();
            mManager = null;
            mRootView = null;
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * The context must be an Application or an Activity for the cast to succeed.
     */
    private  static ReactInstanceManager createReactInstanceManager(Context context, IRnInfo info) {
        // The manager starts in RESUMED state, and a current activity is set only when the context
        // is an Activity.
        return ReactInstanceManager.builder()
                .setApplication(context instanceof Application ? (Application) context : ((Activity) context).getApplication())
                .setJSBundleFile(info.getJSBundleFile())
                .setJSMainModulePath(info.getMainComponentName())
                .setNativeModuleCallExceptionHandler(new NativeModuleCallExceptionHandler() {
                    @Override
                    public void handleException(Exception e) {

                    }
                })
                .addPackages(info.getPackages())
                .setUseDeveloperSupport(info.getUseDeveloperSupport())
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .setCurrentActivity(context instanceof Activity ? (Activity) context : null)
                .build();
    }
}
