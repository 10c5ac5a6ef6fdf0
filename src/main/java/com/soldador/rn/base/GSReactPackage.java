package com.soldador.rn.base;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A package of the app's native modules: subclasses add their modules in addCustomModules. It
 * brings no view managers.
 */
public abstract class GSReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        addCustomModules(modules, reactContext);
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    /**
     * Adds this package's native modules to modules.
     */
    public abstract void addCustomModules(List<NativeModule> modules, ReactApplicationContext reactContext);
}
