/*
 * Renders a Weex page into the given WXSDKInstance. For a URL containing ".web.js", it writes an
 * HTML file into the app files directory, built from the staticHtml.html asset, the user-info JSON
 * and a script location. It then renders the staticJs.js asset with its placeholder name replaced
 * by that file's path. Any other URL renders the locally saved bundle contents, but only if that
 * file exists. An IOException is logged and the page is not rendered.
 */
package com.soldador.util

import android.content.Context
import android.content.SharedPreferences
import com.soldador.application.Constants
import com.soldador.application.ConstantsH5
import com.soldador.teacher.base.request.STConstants
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.main.MainActivity
import com.solvadex.utils.LOGGER
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.common.WXRenderStrategy
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject

object RenderHtmlUtil {
    fun generateHtml(url: String?, context: Context, userInfo: SharedPreferences, mInstance: WXSDKInstance, className: String) {
        try {
            // Text after the last '/', for example "a/b/page.web.js" gives "page.web.js". With no
            // slash it is the whole string; a null url gives null.
            val strFileName = url?.substring(url.lastIndexOf('/') + 1)
            //判断外部调用url是html页面还是bundle.js
            if (url != null && url.contains(".web.js")) {
                //把asset文件创建成Html格式到本地
                val filename = "${FileUtilsWrapper.getNameFromUrl(url, true)}staticHtml.html"
                val destFile = File(context.filesDir, filename)
                val localBundleSavePath = FileUtilsWrapper.getJsBundleSaveFilePath(context, strFileName)
                val inputStream: InputStream = context.assets.open("staticHtml.html")
                val userInfoStr = userInfo.getString("data", "")
                // Takes the stored "data" preference and adds device, class and version fields to
                // it.
                val uiStr = addUserInfoParams(userInfoStr)
                // Debug mode points the page at H5FileHttpString plus the file name instead of the
                // local bundle path.
                if (Constants.isH5Debug) {    // 是否是开发调试模式
                    FileUtilsWrapper.copyToFile2(inputStream, destFile, Constants.H5FileHttpString + strFileName, uiStr, strFileName, "file://" + ConstantsH5.commonFilePath)
                } else {
                    FileUtilsWrapper.copyToFile2(inputStream, destFile, "file://$localBundleSavePath", uiStr, strFileName, "file://" + ConstantsH5.commonFilePath)
                }
                val inputStream2: InputStream = context.assets.open("staticJs.js")
                val staticJs = FileUtilsWrapper.readTextFile(inputStream2)
                // Makes the template load the generated local HTML file rather than the asset
                // name.
                val templateStr = staticJs.replace("staticHtml.html", "file://${context.filesDir}/$filename", false)
                val localBundle = File(localBundleSavePath)
                // The source is an empty string, so the bundleUrl option is "".
                renderPage(templateStr, "", mInstance, className)
            } else {
                val localBundleSavePath = FileUtilsWrapper.getJsBundleSaveFilePath(context, strFileName)
                val localBundle = File(localBundleSavePath)
                //在文件存在的情况下,从文件中读取bundle content
                if (localBundle.exists()) {
                    val contents = FileUtilsWrapper.readTextFile(localBundle, 0, null)
                    renderPage(contents, url, mInstance, className)
                }
                LogUtil.d("JsBundle实现离线文件加载,加入此log 判断是否会走这条else ，如果不走 后期删除")
            }
        } catch (e: IOException) {
            LOGGER.log(e)
        }
    }

    private fun renderPage(template: String, source: String?, mInstance: WXSDKInstance, className: String) {
        renderPage(template, source, null, mInstance, className)
    }

    /**
     * Renders with bundleUrl as the only option, a width and height of 1000 each and asynchronous
     * append. The shorter overload always passes null init data.
     */
    private fun renderPage(template: String, source: String?, jsonInitData: String?, mInstance: WXSDKInstance, pageName: String) {
        val options: MutableMap<String, Any?> = HashMap()
        options["bundleUrl"] = source
        mInstance.setTrackComponent(true)
        mInstance.render(pageName, template, options, jsonInitData, 1000, 1000, WXRenderStrategy.APPEND_ASYNC)
    }

    /**
     * 在用户信息上拼此传递给h5的参数
     *
     * @param data
     * @return
     */
    fun addUserInfoParams(data: String): String {
        // If data is not valid JSON, the constructor throws, userInfo stays null and "" is
        // returned. If a later put fails, the partly filled object is returned.
        var userInfo: JSONObject? = null
        try {
            userInfo = JSONObject(data)
            userInfo.put("deviceId", Constants.deviceInfoBean.deviceId)
            userInfo.put("smallClassId", MainActivity.smallClassId)
            userInfo.put("mainClassId", MainActivity.mainClassId)
            userInfo.put("systemType", "android")
            userInfo.put("systemVersion", Constants.systemVersion)
            userInfo.put("appVersion", STConstants.deviceInfoBean.getAppVersion())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return userInfo?.toString() ?: ""
    }
}
