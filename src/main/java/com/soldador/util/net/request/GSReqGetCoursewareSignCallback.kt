/*
 * Reads the JSON reply of the courseware-sign request and passes the body's "signData" string to
 * the caller. A non-"1" status goes to successButErrorFlag with the server's message, and a
 * transport error goes to error().
 */
package com.soldador.util.net.request

import com.soldador.teacher.base.net.callback.GSStringCallback
import com.lzy.okgo.model.Response
import org.json.JSONObject

class GSReqGetCoursewareSignCallback(private val callback: GSReq.ModelCallback<String>): GSStringCallback() {

    override fun onResponseSuccess(response: Response<*>?, code: Int, result: String?) {
        val json = JSONObject(result)
        // The status must be exactly the string "1" for the body to be read.
        if ("1" == json.optString("status")) {
            val str = json.optJSONObject("body").optString("signData")
            callback.success(str)
        } else {
            callback.successButErrorFlag(
                json.optString("status"),
                json.optString("errorMessage"))
        }
    }

    override fun onResponseError(response: Response<*>?, code: Int, message: String?) {
        // The caller is told only that the request failed.
        callback.error()
    }
}
