package com.soldador.rn.base;

import android.os.Bundle;

import com.facebook.react.ReactPackage;

import java.util.List;

/**
 * What GSReactManager needs to build and start one React Native module: the component to run,
 * where its bundle lives, its launch properties, its native packages and whether developer
 * support (the dev menu, reloading from a packager) is on.
 */
public interface IRnInfo {

    /** Initial properties handed to the component when it starts. */
    Bundle getLaunchOptions();

    /** Name the component is registered under in the bundle (AppRegistry). */
    String getMainComponentName();

    /** Path of the offline bundle file to load. */
    String getJSBundleFile();

    /** Entry module asked of a packager in developer mode. */
    String getJSMainModuleName();

    boolean getUseDeveloperSupport();

    List<ReactPackage> getPackages();
}
