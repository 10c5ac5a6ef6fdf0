/*
 * Extracts the web ("prod") and React ("react") resource zips bundled in the app's assets into
 * resource directories, and keeps a per-business record of the extracted versions in shared
 * preferences. initResInfo must run first: it loads the two records into h5_Info and rn_Info, and
 * each public unzip method throws if its record is still null. Each unzip method lists matching
 * assets, copies each one to the cache directory and derives a business name from the file name.
 * In release builds it skips extraction when the record already has that business for the current
 * app version. After a successful extraction it posts an UpdateEventBean, reads the version.json
 * inside the extracted directory, then replaces and saves that business's record entry.
 */
package com.solvadex.update

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.solvadex.InitBaseLib
import com.solvadex.base.bean.WebResourceInfoBean
import com.solvadex.base.log.LogUtil
import com.solvadex.utils.ActivityCollector
import com.solvadex.utils.FileUtil
import com.solvadex.utils.LOGGER
import com.solvadex.utils.SharedPreferenceUtil
import com.solvadex.utils.ZipUtil
import com.solvadex.utils.update.bean.UpdateEventBean
import java.io.File
import java.io.FileInputStream
import org.greenrobot.eventbus.EventBus

/**
 * @ClassName: 更新util类
 */
class UpdateUtil private constructor() {

    /**
     * Holds the single instance, created on first access to Holder; since the constructor is
     * private, the companion's lazy instance is the only way to reach it.
     */
    private object Holder {
        val INSTANCE: UpdateUtil = UpdateUtil()
    }

    /**
     * Prefix of every log line this class writes.
     */
    val TAG = "UpdateUtil2.0"

    /**
     * Shared preferences file name; SP_PROD_INFO and SP_RN_INFO are the keys whose values hold the
     * JSON form of h5_Info and rn_Info.
     */
    val SP_TAG = "Update"
    val SP_PROD_INFO = "axxh5business"
    val SP_RN_INFO = "axxrnbusiness"


    /**
     * File expected at the root of every extracted directory; its version field becomes the
     * recorded version for that business.
     */
    val VERSION_FILE_NAME = "version.json"

    /**
     * Null until initResInfo parses the stored prod record; the prod extraction methods change it
     * in place and updateProdsVersionInfo writes it back whole.
     */
    var h5_Info: UpdateEntity? = null
    /**
     * React counterpart of h5_Info, saved by updateRnsVersionInfo under SP_RN_INFO.
     */
    var rn_Info: UpdateEntity? = null

    /**
     * 初始化更新信息
     */
    fun initResInfo() {
        LogUtil.d("$TAG: ---------------------------------------------------------------------")
        // Any exception here is swallowed with no log, so a bad prod record also skips loading the
        // React record. The fields then keep what they held before (null on a first call), and the
        // unzip methods throw.
        try {
            // The "{}" default makes a missing key parse to an empty entity rather than leave the
            // field null.
            h5_Info = JSON.parseObject(
                SharedPreferenceUtil.getStringValueFromSP(SP_TAG, SP_PROD_INFO, "{}"),
                UpdateEntity::class.java
            )
            // A record with no entries is treated as fresh: res becomes an empty list and
            // naVersion the current app version. Because the release checks need a non-empty res,
            // such a record always leads to extraction.
            if (h5_Info?.res == null || h5_Info?.res?.isEmpty() == true) {
                h5_Info?.res = ArrayList()
                h5_Info?.naVersion =
                    com.solvadex.base.GSBaseConstants.deviceInfoBean.appVersionNoHasTime
            }
            LogUtil.e("$TAG: h5_Info: " + JSON.toJSONString(h5_Info))
            // Same loading and reset rules for the React record.
            rn_Info = JSON.parseObject(
                SharedPreferenceUtil.getStringValueFromSP(SP_TAG, SP_RN_INFO, "{}"),
                UpdateEntity::class.java
            )
            if (rn_Info?.res == null || rn_Info?.res?.isEmpty() == true) {
                rn_Info?.res = ArrayList()
                rn_Info?.naVersion =
                    com.solvadex.base.GSBaseConstants.deviceInfoBean.appVersionNoHasTime
            }
            LogUtil.e("$TAG: rn_Info: " + JSON.toJSONString(rn_Info))
        } catch (e: Exception) {

        }
    }

    /**
     * 解压prods并记录更新信息
     */
    fun unZipProdsFromAssetsAndSaveVersionInfo() {
        // Precondition: initResInfo must have produced a prod record.
        if (h5_Info == null) {
            throw RuntimeException("$TAG 请优先进行initResInfo操作")
        }
        // Only root asset names that start with "prod" and end with ".zip" (both
        // case-insensitive), in the order the asset list returns them.
        val networkSources = getProdsZipPackageFileName()
        for (str in networkSources) {//遍历所有的zip包
            // Only the first '-' and the first '.' count. "prod-shop.zip" has '-' at 4 and '.' at
            // 9, giving businessName "shop"; "prod-a.b.zip" gives "a"; "prod.zip" has no '-', so
            // it goes to the default branch.
            val _indexPosition = str.indexOf("-", 0, true)
            val _pointPositon = str.indexOf(".", 0, true)
            LogUtil.d("$TAG: ----------------------------------h5-----------------------------------")
            LogUtil.e("$TAG: " + str + "  _indexPosition=" + _indexPosition + "  _pointPositon=" + _pointPositon)
            LogUtil.e("$TAG: 复制文件：" + str + " 到 " + com.solvadex.base.GSBaseApplication.getApplication().cacheDir.absolutePath)
            if (_indexPosition >= 0 && _pointPositon >= 0) {
                val businessName = str.substring(_indexPosition + 1, _pointPositon)
                // The copy's boolean result decides whether extraction runs; the extraction
                // methods then open the zip at cacheDir under the same asset name.
                if (FileUtil.copyAssetAndWrite(str)) {
                    unZipBusinessProdAndSaveVersionInfo(businessName, str)
                } else {
                    LogUtil.e("$TAG: " + businessName + " 复制文件：" + str + " 失败")
                }
            } else {
                if (FileUtil.copyAssetAndWrite(str)) {
                    unZipDefaultProdAndSaveVersionInfo(str)
                } else {
                    LogUtil.e("$TAG: 复制文件：" + str + " 失败")
                }
            }
        }
    }

    /**
     * 解压reacts并记录更新信息
     */
    fun unZipReactsFromAssetsAndSaveVersionInfo() {
        // Precondition: initResInfo must have produced a React record.
        if (rn_Info == null) {
            throw RuntimeException("$TAG 请优先进行initResInfo操作")
        }
        // Only root asset names that start with "react" and end with ".zip", case-insensitive.
        val networkSources = getRnsZipPackageFileName()
        for (str in networkSources) {//遍历所有的zip包
            val _indexPosition = str.indexOf("-", 0, true)
            val _pointPositon = str.indexOf(".", 0, true)
            LogUtil.d("$TAG: ---------------------------------rn------------------------------------")
            LogUtil.e("$TAG: " + str + "  _indexPosition=" + _indexPosition + "  _pointPositon=" + _pointPositon)
            LogUtil.e("$TAG: 复制文件：" + str + " 到 " + com.solvadex.base.GSBaseApplication.getApplication().cacheDir.absolutePath)
            // Same name parsing as for prods, so "react-shop.zip" gives businessName "shop" and
            // "react.zip" takes the default branch.
            if (_indexPosition >= 0 && _pointPositon >= 0) {
                val businessName = str.substring(_indexPosition + 1, _pointPositon)
                if (FileUtil.copyAssetAndWrite(str)) {
                    unZipBusinessRnAndSaveVersionInfo(businessName, str)
                } else {
                    LogUtil.e("$TAG: " + businessName + " 复制文件：" + str + " 失败")
                }
            } else {
                if (FileUtil.copyAssetAndWrite(str)) {
                    unZipDefaultRnAndSaveVersionInfo(str)
                } else {
                    LogUtil.e("$TAG: 复制文件：" + str + " 失败")
                }
            }
        }
    }

    /**
     * Decides whether the bundled default prod zip must be extracted. Debug builds always extract.
     * In release builds, extraction is skipped only when the record is non-empty, its naVersion
     * equals the current app version and it already has a "default" entry.
     */
    private fun unZipDefaultProdAndSaveVersionInfo(fileName: String) {
        LogUtil.e("$TAG: 复制文件：" + fileName + " 成功")
        val zipFile = File(
            com.solvadex.base.GSBaseApplication.getApplication().cacheDir,
            fileName
        )
        if (InitBaseLib.getInstance().configManager.isRelease) {
            LogUtil.e("$TAG: release包: 进行原生版本号、资源包解压失败检测")
            // res?.size != 0 is also true when res is null, so the null and version tests decide
            // those cases. Example: naVersion = current with res = [shop] enters here, finds no
            // "default" and extracts; an older naVersion (after an app upgrade) goes straight to
            // the else branch.
            if (h5_Info?.res?.size != 0 && h5_Info != null && h5_Info?.naVersion == com.solvadex.base.GSBaseConstants.deviceInfoBean.appVersionNoHasTime) {
                LogUtil.e("$TAG: release包: 进行检测处理")
                // isError stays true unless a "default" entry exists, meaning no earlier
                // extraction of this package was recorded.
                var isError = true
                h5_Info?.res?.forEach {
                    if (it.businessName == "default") {
                        isError = false
                    }
                }
                if (!isError) {
                    LogUtil.e("$TAG: release包: 未检测到失败情况")
                } else {
                    startUnZipDefaultProdAndSaveVersionInfo(zipFile, "release")
                }
            } else {
                LogUtil.e("$TAG: release包: 首次安装或者原生版本号不一致直接进行解压处理")
                startUnZipDefaultProdAndSaveVersionInfo(zipFile, "release")
            }
        } else {
            LogUtil.e("$TAG: debug包: 直接进行解压处理")
            startUnZipDefaultProdAndSaveVersionInfo(zipFile, "debug")
        }
    }

    /**
     * Extracts into FileUtil.getH5ResourceDir(); the record is touched only if upZipFile reports
     * success.
     */
    private fun startUnZipDefaultProdAndSaveVersionInfo(zipFile: File, type: String) {
        if (ZipUtil.upZipFile(zipFile.absolutePath, FileUtil.getH5ResourceDir())) {
            LogUtil.e("$TAG: " + type + "包: 解压成功，并且发送eventbus")
            // The event (code 2 for prods, 1 for React) is posted before version.json is read and
            // the record is saved.
            EventBus.getDefault().post(UpdateEventBean(2))
            // A missing or unreadable version.json is caught and only logged; because saving
            // happens last, the stored record is not written by this call.
            try {
                //解析更新信息
                val webResourceInfoBean =
                    JSON.parseObject(
                        FileUtil.readTextFile(
                            FileInputStream(
                                File(
                                    FileUtil.getH5ResourceDir(),
                                    VERSION_FILE_NAME
                                )
                            )
                        ), WebResourceInfoBean::class.java
                    )
                h5_Info?.naVersion =
                    com.solvadex.base.GSBaseConstants.deviceInfoBean.appVersionNoHasTime
                val resource = UpdateResEntity()
                resource.businessName = "default"
                resource.version = webResourceInfoBean.version
                // removeAll followed by add leaves exactly one entry for "default", replacing its
                // version instead of appending a duplicate.
                h5_Info?.res?.removeAll { it.businessName == "default" }
                h5_Info?.res?.add(resource)
                // Saves all of h5_Info, including entries for other businesses.
                updateProdsVersionInfo()
                LogUtil.e("$TAG: " + type + "包: 解压成功，保存H5信息成功")
            } catch (e: Exception) {
                LogUtil.e("$TAG: " + type + "包: 解压成功，保存H5信息失败")
            }
        } else {
            LogUtil.e("$TAG: " + type + "包: 解压失败")
        }
    }

    /**
     * Same release/debug decision as the default prod path, but it looks up the entry named
     * businessName.
     */
    private fun unZipBusinessProdAndSaveVersionInfo(businessName: String, fileName: String) {
        LogUtil.e("$TAG: " + businessName + " 复制文件：" + fileName + " 成功")
        val zipFile = File(com.solvadex.base.GSBaseApplication.getApplication().cacheDir, fileName)
        if (InitBaseLib.getInstance().configManager.isRelease) {
            LogUtil.e("$TAG: " + businessName + " release包: 进行原生版本号、资源包解压失败检测")
            if (h5_Info?.res?.size != 0 && h5_Info != null && h5_Info?.naVersion == com.solvadex.base.GSBaseConstants.deviceInfoBean.appVersionNoHasTime) {
                LogUtil.e("$TAG: " + businessName + " release包: 进行检测处理")
                var isError = true
                h5_Info?.res?.forEach {
                    if (it.businessName == businessName) {
                        isError = false
                    }
                }
                if (!isError) {
                    LogUtil.e("$TAG: " + businessName + " release包: 未检测到失败情况")
                } else {
                    startUnZipBusinessProdAndSaveVersionInfo(zipFile, "release", businessName)
                }
            } else {
                LogUtil.e("$TAG: " + businessName + " release包: 首次安装或者原生版本号不一致直接进行解压处理")
                startUnZipBusinessProdAndSaveVersionInfo(zipFile, "release", businessName)
            }
        } else {
            LogUtil.e("$TAG: " + businessName + " debug包: 直接进行解压处理")
            startUnZipBusinessProdAndSaveVersionInfo(zipFile, "debug", businessName)
        }
    }

    /**
     * Extracts into getResourceDir(businessName), which is also where the React business path puts
     * a zip with the same business name.
     */
    private fun startUnZipBusinessProdAndSaveVersionInfo(
        zipFile: File,
        type: String,
        businessName: String
    ) {
        if (ZipUtil.upZipFile(
                zipFile.absolutePath,
                FileUtil.getResourceDir(businessName)
            )
        ) {
            LogUtil.e("$TAG: " + businessName + " " + type + "包: 解压成功，并且发送eventbus")
            EventBus.getDefault().post(UpdateEventBean(2))
            try {
                //解析更新信息
                val webResourceInfoBean =
                    JSON.parseObject(
                        FileUtil.readTextFile(
                            FileInputStream(
                                File(
                                    FileUtil.getResourceDir(businessName),
                                    VERSION_FILE_NAME
                                )
                            )
                        ), WebResourceInfoBean::class.java
                    )
                h5_Info?.naVersion =
                    com.solvadex.base.GSBaseConstants.deviceInfoBean.appVersionNoHasTime
                val resource = UpdateResEntity()
                resource.businessName = businessName
                resource.version = webResourceInfoBean.version
                // Replaces this business's entry so the record holds one version per name.
                h5_Info?.res?.removeAll { it.businessName == businessName }
                h5_Info?.res?.add(resource)
                updateProdsVersionInfo()
                LogUtil.e("$TAG: " + businessName + " " + type + "包: 解压成功，保存H5信息成功")
            } catch (e: Exception) {
                LogUtil.e("$TAG: " + businessName + " " + type + "包: 解压成功，保存H5信息失败")
            }
        } else {
            LogUtil.e("$TAG: " + businessName + " " + type + "包: 解压失败")
        }
    }

    /**
     * Same decision as the default prod path, applied to rn_Info.
     */
    private fun unZipDefaultRnAndSaveVersionInfo(fileName: String) {
        LogUtil.e("$TAG: 复制文件：" + fileName + " 成功")
        val zipFile = File(
            com.solvadex.base.GSBaseApplication.getApplication().cacheDir,
            fileName
        )
        if (InitBaseLib.getInstance().configManager.isRelease) {
            LogUtil.e("$TAG: release包: 进行原生版本号、资源包解压失败检测")
            if (rn_Info?.res?.size != 0 && rn_Info != null && rn_Info?.naVersion == com.solvadex.base.GSBaseConstants.deviceInfoBean.appVersionNoHasTime) {
                LogUtil.e("$TAG: release包: 进行检测处理")
                var isError = true
                rn_Info?.res?.forEach {
                    if (it.businessName == "default") {
                        isError = false
                    }
                }
                if (!isError) {
                    LogUtil.e("$TAG: release包: 未检测到失败情况")
                } else {
                    startUnZipDefaultRnAndSaveVersionInfo(zipFile, "release")
                }
            } else {
                LogUtil.e("$TAG: release包: 首次安装或者原生版本号不一致直接进行解压处理")
                startUnZipDefaultRnAndSaveVersionInfo(zipFile, "release")
            }
        } else {
            LogUtil.e("$TAG: debug包: 直接进行解压处理")
            startUnZipDefaultRnAndSaveVersionInfo(zipFile, "debug")
        }
    }

    /**
     * Extracts into FileUtil.getRnResourceDir() and posts event code 1 on success.
     */
    private fun startUnZipDefaultRnAndSaveVersionInfo(zipFile: File, type: String) {
        if (ZipUtil.upZipFile(zipFile.absolutePath, FileUtil.getRnResourceDir())) {
            LogUtil.e("$TAG: " + type + "包: 解压成功，并且发送eventbus")
            EventBus.getDefault().post(UpdateEventBean(1))
            try {
                //解析更新信息
                val webResourceInfoBean =
                    JSON.parseObject(
                        FileUtil.readTextFile(
                            FileInputStream(
                                File(
                                    FileUtil.getRnResourceDir(),
                                    VERSION_FILE_NAME
                                )
                            )
                        ), WebResourceInfoBean::class.java
                    )
                rn_Info?.naVersion =
                    com.solvadex.base.GSBaseConstants.deviceInfoBean.appVersionNoHasTime
                val resource = UpdateResEntity()
                resource.businessName = "default"
                resource.version = webResourceInfoBean.version
                // Keeps one "default" entry in the React record, then saves all of rn_Info.
                rn_Info?.res?.removeAll { it.businessName == "default" }
                rn_Info?.res?.add(resource)
                updateRnsVersionInfo()
                LogUtil.e("$TAG: " + type + "包: 解压成功，保存H5信息成功")
            } catch (e: Exception) {
                LogUtil.e("$TAG: " + type + "包: 解压成功，保存H5信息失败")
            }
        } else {
            LogUtil.e("$TAG: " + type + "包: 解压失败")
        }
    }

    /**
     * Same decision as the business prod path, applied to rn_Info.
     */
    private fun unZipBusinessRnAndSaveVersionInfo(businessName: String, fileName: String) {
        LogUtil.e("$TAG: " + businessName + " 复制文件：" + fileName + " 成功")
        val zipFile = File(com.solvadex.base.GSBaseApplication.getApplication().cacheDir, fileName)
        if (InitBaseLib.getInstance().configManager.isRelease) {
            LogUtil.e("$TAG: " + businessName + " release包: 进行原生版本号、资源包解压失败检测")
            if (rn_Info?.res?.size != 0 && rn_Info != null && rn_Info?.naVersion == com.solvadex.base.GSBaseConstants.deviceInfoBean.appVersionNoHasTime) {
                LogUtil.e("$TAG: " + businessName + " release包: 进行检测处理")
                var isError = true
                rn_Info?.res?.forEach {
                    if (it.businessName == businessName) {
                        isError = false
                    }
                }
                if (!isError) {
                    LogUtil.e("$TAG: " + businessName + " release包: 未检测到失败情况")
                } else {
                    startUnZipBusinessRnAndSaveVersionInfo(zipFile, "release", businessName)
                }
            } else {
                LogUtil.e("$TAG: " + businessName + " release包: 首次安装或者原生版本号不一致直接进行解压处理")
                startUnZipBusinessRnAndSaveVersionInfo(zipFile, "release", businessName)
            }
        } else {
            LogUtil.e("$TAG: " + businessName + " debug包: 直接进行解压处理")
            startUnZipBusinessRnAndSaveVersionInfo(zipFile, "debug", businessName)
        }
    }

    /**
     * Extracts into getResourceDir(businessName), posts event code 1, then records version.json's
     * version under businessName in rn_Info.
     */
    private fun startUnZipBusinessRnAndSaveVersionInfo(
        zipFile: File,
        type: String,
        businessName: String
    ) {
        if (ZipUtil.upZipFile(
                zipFile.absolutePath,
                FileUtil.getResourceDir(businessName)
            )
        ) {
            LogUtil.e("$TAG: " + businessName + " " + type + "包: 解压成功，并且发送eventbus")
            EventBus.getDefault().post(UpdateEventBean(1))
            try {
                //解析更新信息
                val webResourceInfoBean =
                    JSON.parseObject(
                        FileUtil.readTextFile(
                            FileInputStream(
                                File(
                                    FileUtil.getResourceDir(businessName),
                                    VERSION_FILE_NAME
                                )
                            )
                        ), WebResourceInfoBean::class.java
                    )
                rn_Info?.naVersion =
                    com.solvadex.base.GSBaseConstants.deviceInfoBean.appVersionNoHasTime
                val resource = UpdateResEntity()
                resource.businessName = businessName
                resource.version = webResourceInfoBean.version
                // Replaces any earlier entry for this business before saving.
                rn_Info?.res?.removeAll { it.businessName == businessName }
                rn_Info?.res?.add(resource)
                updateRnsVersionInfo()
                LogUtil.e("$TAG: " + businessName + " " + type + "包: 解压成功，保存H5信息成功")
            } catch (e: Exception) {
                LogUtil.e("$TAG: " + businessName + " " + type + "包: 解压成功，保存H5信息失败")
            }
        } else {
            LogUtil.e("$TAG: " + businessName + " " + type + "包: 解压失败")
        }
    }

    /**
     * Lists the root of the current activity's assets. A null list yields an empty result, so the
     * caller's loop does nothing.
     */
    private fun getProdsZipPackageFileName(): ArrayList<String> {
        val assetsFileName =
            ActivityCollector.getInstance().currentActivity.assets.list("")
        if (assetsFileName != null) {
            LogUtil.e("$TAG: " + JSON.toJSONString(assetsFileName))
        }
        val valueNetworkSources = ArrayList<String>()
        if (assetsFileName != null) {
            for (str in assetsFileName!!) {
                if (str.startsWith("prod", true) && str.endsWith(".zip", true)) {
                    valueNetworkSources.add(str)
                }
            }
        }
        LogUtil.e("$TAG: " + JSON.toJSONString(valueNetworkSources))
        return valueNetworkSources
    }

    /**
     * Same listing as the prod variant, filtered on the "react" prefix instead.
     */
    private fun getRnsZipPackageFileName(): ArrayList<String> {
        val assetsFileName =
            ActivityCollector.getInstance().currentActivity.assets.list("")
        if (assetsFileName != null) {
            LogUtil.e("$TAG: " + JSON.toJSONString(assetsFileName))
        }
        val valueNetworkSources = ArrayList<String>()
        if (assetsFileName != null) {
            for (str in assetsFileName!!) {
                if (str.startsWith("react", true) && str.endsWith(".zip", true)) {
                    valueNetworkSources.add(str)
                }
            }
        }
        LogUtil.e("$TAG: " + JSON.toJSONString(valueNetworkSources))
        return valueNetworkSources
    }

    //更新prod信息
    private fun updateProdsVersionInfo() {
        // Stores the whole record as JSON under SP_PROD_INFO, overwriting the previous value;
        // initResInfo reads it back on the next launch.
        SharedPreferenceUtil.setStringDataIntoSP(SP_TAG, SP_PROD_INFO, JSON.toJSONString(h5_Info))
    }

    //更新rn信息
    private fun updateRnsVersionInfo() {
        // Stores the whole React record under SP_RN_INFO, overwriting the previous value.
        SharedPreferenceUtil.setStringDataIntoSP(SP_TAG, SP_RN_INFO, JSON.toJSONString(rn_Info))
    }

    //获取资源版本
    private fun getResourceVersion(version: String): Int {
        // An empty version yields 0.
        if (TextUtils.isEmpty(version)) {
            return 0
        }
        // Packs "major.minor.patch" into one int. "1.2.3" gives 3 + 2*1000 + 1*1000000 = 1002003,
        // "1.2" gives 1002000, and parts after the third are ignored.
        val versions = version.split("\\.".toRegex()).toTypedArray()
        var buildCode = 0
        // Parts are added from patch up to major, so a bad part keeps only what was added before
        // it: "1.x.3" returns 3.
        try {
            if (versions.size > 2) {
                buildCode += Integer.parseInt(versions[2])
            }
            if (versions.size > 1) {
                buildCode += Integer.parseInt(versions[1]) * 1000
            }
            if (versions.size > 0) {
                buildCode += Integer.parseInt(versions[0]) * 1000000
            }
        } catch (e: Exception) {
            LOGGER.log("context", e)
        }
        return buildCode
    }

    companion object {
        /**
         * Public entry point; it delegates lazily to Holder, so the instance is built on first
         * use.
         */
        val instance by lazy { Holder.INSTANCE }
    }

}
