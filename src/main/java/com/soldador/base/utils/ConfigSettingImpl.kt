/*
 * Implements IConfigSetting by writing the H5 switch, H5 address and build type into the shared
 * Constants fields, reading the build type back, and handing out click listeners for log upload
 * and the AppTools page. Log upload runs in order through the companion: AXXLog supplies a log
 * file, GSReq fetches an upload token for Constants.teacherInfo, and Upload.upload sends the file.
 * On upload success, the returned key and url, together with bussinessKey from the token response,
 * go to AXXLog.uploadToAMC. One showToast flag is threaded through the whole chain to decide
 * whether the user sees upload results.
 */
package com.soldador.base.utils

import android.view.View
import base.app.com.soldador.shakeconfigcenter.IConfigSetting
import com.dianping.logan.SendLogRunnable
import com.soldador.application.Constants
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.util.net.request.GSReq
import com.soldador.util.upload.Upload
import com.solvadex.utils.ActivityCollector
import com.solvadex.utils.LOGGER
import com.solvadex.utils.ToastUtil
import com.gsbiloglib.axxlog.AXXLog
import org.json.JSONObject
import java.io.File

class ConfigSettingImpl : IConfigSetting {

    override fun useOnlineH5(shouldUseOnlineH5: Boolean, h5Ip: String) {
        Constants.isH5Debug = shouldUseOnlineH5
        Constants.H5FileHttpString = h5Ip
    }

    /**
     * Constants.changeBaseURL receives the string first, then the same string becomes buildType,
     * so getBuildType returns exactly what was passed here.
     */
    override fun changeBaseUrl(buildtypeBeta: String) {
        Constants.changeBaseURL(buildtypeBeta)
        Constants.buildType = buildtypeBeta
    }

    override fun getBuildType(): String {
        return Constants.buildType
    }

    override fun getUploadLogListener(): View.OnClickListener {
        return View.OnClickListener { sendLog() }
    }

    override fun goToAppTools(): View.OnClickListener {
        return View.OnClickListener { SchemeDispatcher.gotoRnPage(ActivityCollector.getInstance().currentActivity, "AppTools", HashMap<String, String>()) }
    }


    companion object {
        const val FROM_RELEASE = "FEEDBACK"

        @JvmStatic
        fun sendLog(from: String) {

            // Only the exact value "FEEDBACK" turns toasts off; any other string, including an
            // unrecognized one, keeps them on, so sendLog("FEEDBACK") becomes sendLog(false) and
            // sendLog("menu") becomes sendLog(true).
            if (FROM_RELEASE == from) {
                sendLog(false)
            } else {
                sendLog(true)
            }

        }

        /**
         * The upload listener uses this form, which always shows toasts.
         */
        fun sendLog() {
            sendLog(true)
        }

        private fun sendLog(showToast: Boolean) {
            LogUtil.i("getUploadLogListener+AXXLog.sendLog")
            AXXLog.sendLog(object : SendLogRunnable() {
                override fun sendLog(logFile: File?) {
                    // A null file ends the callback here, before the token request and before
                    // finish().
                    if (logFile == null) return
                    // Logs the size in megabytes, so a 2097152-byte file prints 2.0.
                    LogUtil.i("getUploadLogListener+size" + logFile.length() / 1024f / 1024f)

                    GSReq.customerFeedBack_getToken(Constants.teacherInfo, object : GSReq.ModelCallback<JSONObject>() {
                        override fun success(jsonObject: JSONObject?) {
                            try {
                                // A null response or a missing bussinessKey throws here and lands
                                // in the catch below, so no upload starts.
                                val bussinessKey = jsonObject!!.getString("bussinessKey")
                                val token = jsonObject.optString("token")
                                Upload.upload(0, token, logFile.path, false, false, object : Upload.UploadListener {

                                    override fun uploadSuccess(s: String) {
                                        LogUtil.i("getUploadLogListener+uploadSuccess$s")
                                        val json = JSONObject(s)
                                        val key = json.optString("key")
                                        val url = json.optString("url")
                                        // showToast is passed on so AXXLog decides whether to
                                        // report the final step to the user.
                                        AXXLog.uploadToAMC(showToast, key, bussinessKey, logFile, url)
                                        // remove the temporary copy once it has been uploaded
                                        if (logFile.name.contains(".copy"))
                                            logFile.delete()
                                    }

                                    // An upload failure only toasts when showToast is true, while
                                    // the network error in error() below toasts in every case.
                                    override fun uploadError() {
                                        if (showToast) {
                                            ToastUtil.showToast("上传失败")
                                        }
                                    }
                                })
                            } catch (e: Exception) {
                                LOGGER.log(javaClass.simpleName, e)
                            }

                        }

                        override fun error() {
                            super.error()
                            ToastUtil.showToast("网络错误")
                        }
                    })
                    finish()
                }
            })
        }
    }

}
