/*
 * Reports the outcome of a grouping request with no data on success, an error flag carrying the
 * server's code and message on other statuses, and a bare error when the request fails.
 */
package com.soldador.util.net.request

import com.soldador.teacher.base.net.callback.GSStringCallback
import com.lzy.okgo.model.Response
import org.json.JSONObject

class GroupInClassGroupCallback(private val callback: GSReq.ModelCallback<String>) : GSStringCallback() {

    override fun onResponseSuccess(response: Response<*>, code: Int, result: String) {
        val jsonObject = JSONObject(result)
        val status = jsonObject.optString("status")
        if ("1" == status) {
            callback.success("")
        } else {
            callback.successButErrorFlag(jsonObject.optString("errorCode"), jsonObject.optString("errorMessage"))
        }
    }

    override fun onResponseError(response: Response<*>, code: Int, message: String) {
        callback.error()
    }
}
