/*
 * Handles the response to creating an online Q&A session. A status of "1" hands the whole "body"
 * JSONObject to success. Any other status passes the status value itself as the error code, along
 * with errorMessage. A failed request calls error.
 */
package com.soldador.util.net.request

import com.soldador.teacher.base.net.callback.GSStringCallback
import com.lzy.okgo.model.Response

import org.json.JSONObject

/**
 * 创建在线答疑
 */
class CreateOnlineQACallback(private val callback: GSReq.ModelCallback<JSONObject>?) : GSStringCallback() {

    override fun onResponseSuccess(response: Response<*>?, code: Int, result: String?) {
        val `object` = JSONObject(result!!)
        if ("1" == `object`.optString("status")) {
            val body = `object`.optJSONObject("body")
            val url = body.optString("url")
            callback!!.success(body)
        } else {
            callback!!.successButErrorFlag(`object`.optString("status"), `object`.optString("errorMessage"))
        }
    }

    override fun onResponseError(response: Response<*>?, code: Int, message: String?) {
        callback!!.error()
    }
}
