/*
 * Reports the result of a verification-code request. Status "1" passes the errorMessage field, not
 * the body, to success as its text. Other statuses send the status value as the code with
 * errorMessage, and a failed request calls error.
 */
package com.soldador.util.net.request

import com.soldador.teacher.base.net.callback.GSStringCallback
import com.lzy.okgo.model.Response

import org.json.JSONObject

class VerificationCodeCallback(private val callback: GSReq.ModelCallback<String>?) : GSStringCallback() {

    override fun onResponseSuccess(response: Response<*>?, code: Int, result: String?) {
        val `object` = JSONObject(result!!)
        if ("1" == `object`.optString("status")) {
            callback!!.success(`object`.optString("errorMessage"))
        } else {
            callback!!.successButErrorFlag(`object`.optString("status"), `object`.optString("errorMessage"))
        }
    }

    override fun onResponseError(response: Response<*>?, code: Int, message: String?) {
        callback!!.error()
    }
}
