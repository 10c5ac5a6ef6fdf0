/*
 * Holds the React Native entry component name "index" and builds the offline bundle path by
 * joining the RN resource directory and index.android.bundle with the platform separator.
 */
package com.soldador.teacherapp.rn;

import com.soldador.util.FileUtils;

import java.io.File;

public class ReactConfig {
    public static final String mainComponentName = "index";
    public static final String BUNDLE_FILE ="index.android.bundle";
    public static String getMainComponentName() {
        return mainComponentName;
    }
    /**
     * @return 加载离线包路径
     */
    public static String getJsBundleFile(){
        return FileUtils.getRnResourceDir() + File.separator + BUNDLE_FILE;
    }
}
