/*
 * Parses the string response as JSON and stores its "body" field in the shared STConstants.ssToken
 * for other code to read; error responses are ignored and leave the token as it was.
 */
package com.soldador.util.net.request

import com.soldador.teacher.base.net.callback.GSStringCallback
import com.soldador.teacher.base.request.STConstants
import com.lzy.okgo.model.Response
import org.json.JSONObject

class GSReqAiObtainTokenCallback: GSStringCallback() {
    override fun onResponseSuccess(response: Response<*>?, code: Int, result: String?) {
        val jsonObject = JSONObject(result)
        // optString yields an empty string when "body" is absent, so even a body-less reply
        // overwrites the earlier token.
        STConstants.ssToken = jsonObject.optString("body")
    }

    override fun onResponseError(response: Response<*>?, code: Int, message: String?) {
    }
}
