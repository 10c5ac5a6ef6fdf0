/*
 * Request callback whose success and error handlers are both empty, so whatever the server returns
 * is ignored.
 */
package com.soldador.util.net.request

import com.soldador.teacher.base.net.callback.GSStringCallback
import com.lzy.okgo.model.Response

class JudgementStarCallback : GSStringCallback() {

    override fun onResponseSuccess(response: Response<*>?, code: Int, result: String?) {}

    override fun onResponseError(response: Response<*>?, code: Int, message: String?) {}
}
