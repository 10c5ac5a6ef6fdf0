/*
 * Passes the saved summary's content back to the caller after a save-or-update request; other
 * statuses forward the server's error code and message.
 */
package com.soldador.util.net.request

import com.soldador.teacher.base.net.callback.GSStringCallback
import com.solvadex.utils.ToastUtil
import com.lzy.okgo.model.Response
import org.json.JSONObject

class LectureSummarySaveOrUpdateCallback(private val callback: GSReq.ModelCallback<String>) : GSStringCallback() {

    override fun onResponseSuccess(response: Response<*>, code: Int, result: String) {
        val object_ = JSONObject(result)
        val status = object_.optString("status")
        if ("1" == status) {
            val body = object_.optJSONObject("body")
            val content = body.optString("content")
            callback.success(content)
        } else {
            callback.successButErrorFlag(object_.optString("errorCode"), object_.optString("errorMessage"))
        }
    }

    /**
     * A failed request only shows a "network error" toast; the callback is not notified.
     */
    override fun onResponseError(response: Response<*>, code: Int, message: String) {
        ToastUtil.showToast("网络错误")
    }
}
