/*
 * Forwards a password-reset request's result to the caller as a string, or reports failure through
 * error().
 */
package com.soldador.util.net.request

import com.soldador.teacher.base.net.callback.GSStringCallback
import com.lzy.okgo.model.Response

class GSReqPostResetPswCallback(private val callback: GSReq.ModelCallback<String>): GSStringCallback() {

    override fun onResponseSuccess(response: Response<*>, code: Int, result: String) {
        // The text comes from response.body().toString(), not from the result parameter.
        callback.success(response.body().toString())
    }

    override fun onResponseError(response: Response<*>, code: Int, message: String) {
        callback.error()
    }
}
