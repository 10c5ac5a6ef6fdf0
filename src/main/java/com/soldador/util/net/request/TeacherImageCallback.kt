/*
 * Reads a teacher image address from the response. Status "1" passes the string at body.url to
 * success, or an empty string if that key is missing. Any other status passes the status value as
 * the code with errorMessage, and a failed request calls error.
 */
package com.soldador.util.net.request

import com.soldador.teacher.base.net.callback.GSStringCallback
import com.lzy.okgo.model.Response

import org.json.JSONObject

/**
 * get teacher image url
 */
class TeacherImageCallback(private val callback: GSReq.ModelCallback<String>?) : GSStringCallback() {

    override fun onResponseSuccess(response: Response<*>?, code: Int, result: String?) {
        val `object` = JSONObject(result!!)
        if ("1" == `object`.optString("status")) {
            val s = `object`.optJSONObject("body").optString("url")
            callback!!.success(s)
        } else {
            callback!!.successButErrorFlag(`object`.optString("status"), `object`.optString("errorMessage"))
        }
    }

    override fun onResponseError(response: Response<*>?, code: Int, message: String?) {
        callback!!.error()
    }
}
