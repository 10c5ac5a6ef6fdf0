/*
 * Reports the outcome of a QR-code login request. Status "1" calls success with an empty string,
 * carrying nothing from the body. Other statuses forward errorCode and errorMessage, and a failed
 * request calls error.
 */
package com.soldador.util.net.request

import com.soldador.teacher.base.net.callback.GSStringCallback
import com.lzy.okgo.model.Response

import org.json.JSONObject

class QrCodeLoginCallback(private val callback: GSReq.ModelCallback<String>?) : GSStringCallback() {

    override fun onResponseSuccess(response: Response<*>?, code: Int, result: String?) {
        val `object` = JSONObject(result!!)
        if ("1" == `object`.optString("status")) {
            callback!!.success("")

        } else {
            callback!!.successButErrorFlag(`object`.optString("errorCode"), `object`.optString("errorMessage"))
        }
    }

    override fun onResponseError(response: Response<*>?, code: Int, message: String?) {
        callback!!.error()
    }
}
