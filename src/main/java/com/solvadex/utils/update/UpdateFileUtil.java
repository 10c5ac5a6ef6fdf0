package com.solvadex.utils.update;

import com.alibaba.fastjson.JSON;
import com.solvadex.base.GSBaseApplication;
import com.solvadex.base.GSBaseConstants;
import com.solvadex.base.bean.WebResourceInfoBean;
import com.solvadex.base.log.LogUtil;
import com.solvadex.utils.FileUtil;
import com.solvadex.utils.LOGGER;
import com.solvadex.utils.SharedPreferenceUtil;
import com.solvadex.utils.ZipUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Installs H5 and RN bundles: unpacks a zip into its resource folder ([filesDir]/JsBundle or
 * [filesDir]/react) and records what is installed in GSBaseConstants.h5InfoBean / rnInfoBean and
 * in SharedPreferences "userInfo" under "h5Info_<app version>" / "rnInfo_<app version>", where
 * Constants reads it at the next start.
 */
public class UpdateFileUtil {

    private static final String H5_ZIP = "prod.zip";
    private static final String RN_ZIP = "react.zip";
    private static final String VERSION_FILE = "version.json";

    /**
     * Installs the H5 bundle shipped in the apk's assets (prod.zip).
     *
     * @param target record to keep; null takes the version.json inside the bundle
     * @return false when the asset could not be copied or unpacked
     */
    public static boolean copyH5ResourceFromAssets(WebResourceInfoBean target) {
        if (!FileUtil.copyAssetAndWrite(H5_ZIP)) {
            LogUtil.e("UpdateFileUtil: copy " + H5_ZIP + " failed");
            return false;
        }
        return updateLocalH5Resource(new File(GSBaseApplication.getApplication().getCacheDir(), H5_ZIP).getAbsolutePath(), target);
    }

    /** Same as copyH5ResourceFromAssets for the RN bundle (react.zip). */
    public static boolean copyRnResourceFromAssets(WebResourceInfoBean target) {
        if (!FileUtil.copyAssetAndWrite(RN_ZIP)) {
            LogUtil.e("UpdateFileUtil: copy " + RN_ZIP + " failed");
            return false;
        }
        return updateLocalRnResource(new File(GSBaseApplication.getApplication().getCacheDir(), RN_ZIP).getAbsolutePath(), target);
    }

    /**
     * Unpacks the H5 zip at zipPath over the H5 folder and records info (null: the bundle's
     * version.json) as the installed H5 bundle.
     *
     * @return false when unpacking failed; nothing is recorded then
     */
    public static boolean updateLocalH5Resource(String zipPath, WebResourceInfoBean info) {
        String dir = FileUtil.getH5ResourceDir();
        if (!ZipUtil.upZipFile(zipPath, dir)) {
            return false;
        }
        WebResourceInfoBean record = info != null ? info : readVersionFile(dir);
        GSBaseConstants.h5InfoBean = record;
        SharedPreferenceUtil.setStringDataIntoSP("userInfo", "h5Info_" + GSBaseConstants.deviceInfoBean.getAppVersion(),
                JSON.toJSONString(record));
        LogUtil.i("UpdateFileUtil: h5 installed " + record.version);
        return true;
    }

    /** Same as updateLocalH5Resource for the RN folder and record. */
    public static boolean updateLocalRnResource(String zipPath, WebResourceInfoBean info) {
        String dir = FileUtil.getRnResourceDir();
        if (!ZipUtil.upZipFile(zipPath, dir)) {
            return false;
        }
        WebResourceInfoBean record = info != null ? info : readVersionFile(dir);
        GSBaseConstants.rnInfoBean = record;
        SharedPreferenceUtil.setStringDataIntoSP("userInfo", "rnInfo_" + GSBaseConstants.deviceInfoBean.getAppVersion(),
                JSON.toJSONString(record));
        LogUtil.i("UpdateFileUtil: rn installed " + record.version);
        return true;
    }

    /**
     * The version.json of an unpacked bundle; an empty record (no version) when the bundle has
     * none, so the next update check replaces the bundle.
     */
    private static WebResourceInfoBean readVersionFile(String dir) {
        File file = new File(dir, VERSION_FILE);
        if (file.isFile()) {
            try {
                InputStream in = new FileInputStream(file);
                try {
                    WebResourceInfoBean bean = JSON.parseObject(FileUtil.readTextFile(in), WebResourceInfoBean.class);
                    if (bean != null) {
                        return bean;
                    }
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                LOGGER.log("UpdateFileUtil", e);
            }
        }
        return new WebResourceInfoBean();
    }
}
