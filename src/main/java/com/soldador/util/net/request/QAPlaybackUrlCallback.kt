/*
 * Pulls a playback address out of a Q&A response for the model callback. With status "1", the
 * string under the body key "palybackUrl" goes to success. Any other status reports the status
 * value as the code, plus errorMessage. A failed request calls error.
 */
package com.soldador.util.net.request

import com.soldador.teacher.base.net.callback.GSStringCallback
import com.lzy.okgo.model.Response

import org.json.JSONObject

/**
 * qa playback url
 */
class QAPlaybackUrlCallback(private val callback: GSReq.ModelCallback<String>?) : GSStringCallback() {

    override fun onResponseSuccess(response: Response<*>?, code: Int, result: String?) {
        var `object` = JSONObject(result!!)
        if ("1" == `object`.optString("status")) {
            // optString returns an empty string when the key is absent, so success can receive ""
            // rather than null.
            val s = `object`.optJSONObject("body").optString("palybackUrl")
            callback!!.success(s)
        } else {
            callback!!.successButErrorFlag(`object`.optString("status"), `object`.optString("errorMessage"))
        }
    }

    override fun onResponseError(response: Response<*>?, code: Int, message: String?) {
        callback!!.error()
    }
}
