/*
 * Hands the body array of a default-config reply to the caller when status is "1"; otherwise it
 * forwards the server's errorCode and errorMessage, and a failed request reports a bare error.
 */
package com.soldador.util.net.request

import com.soldador.teacher.base.net.callback.GSStringCallback
import com.lzy.okgo.model.Response
import org.json.JSONArray
import org.json.JSONObject

/**
 *  默认配置
 */
class GroupInClassDefaultConfigCallback(private val callback: GSReq.ModelCallback<JSONArray>) : GSStringCallback() {
    override fun onResponseSuccess(response: Response<*>, code: Int, result: String) {
        val jsonObject = JSONObject(result)
        val status = jsonObject.optString("status")
        if ("1" == status) {
            // optJSONArray returns null when body is missing or is not an array, so success can
            // receive null.
            val array = jsonObject.optJSONArray("body")
            callback.success(array)
        } else {
            callback.successButErrorFlag(jsonObject.optString("errorCode"), jsonObject.optString("errorMessage"))
        }
    }

    override fun onResponseError(response: Response<*>, code: Int, message: String) {
        callback.error()
    }
}
