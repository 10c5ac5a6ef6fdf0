/*
 * Supplies the IRnInfo settings used to start a React Native screen. Launch options come from the
 * constructor, while the component name and bundle path are read from ReactConfig.
 */
package com.soldador.teacherapp.rn;

import android.os.Bundle;

import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.soldador.rn.base.IRnInfo;
import com.soldador.rn.base.thirdpard.PickerViewPackage;
import com.solvadex.base.GSBaseConstants;
import com.reactnativecommunity.webview.RNCWebViewPackage;

import java.util.ArrayList;
import java.util.List;

/**
 * 详见：{@link IRnInfo}
 *
 */
public class RnInfo implements IRnInfo {
    private String mModuleName;
    private String mBundleFile;
    private Bundle mLaunchOptions;

    public RnInfo(String moduleName, String bundleFile, Bundle launchOptions) {
        mModuleName = moduleName;
        mBundleFile = bundleFile;
        mLaunchOptions = launchOptions;
    }

    @Override
    public Bundle getLaunchOptions() {
        return mLaunchOptions;
    }

    @Override
    public String getMainComponentName() {
        return ReactConfig.getMainComponentName();
    }

    @Override
    public String getJSBundleFile() {
        //从本地加载 index.android.bundle
        return ReactConfig.getJsBundleFile();
    }

    @Override
    public String getJSMainModuleName() {
        return "";
    }

    /**
     * Developer support is on exactly when GSBaseConstants.isDebug is true.
     */
    @Override
    public boolean getUseDeveloperSupport() {
        return GSBaseConstants.isDebug;
    }

    /**
     * Each call builds a new list of new package instances; ReactPackageImpl is the entry that
     * adds this app's own native modules.
     */
    @Override
    public List<ReactPackage> getPackages() {
        List<ReactPackage> packages = new ArrayList<>();
        packages.add(new MainReactPackage());
        packages.add(new PickerViewPackage());
        packages.add(new ReactPackageImpl());
        packages.add(new RNCWebViewPackage());
        return packages;
    }
}
