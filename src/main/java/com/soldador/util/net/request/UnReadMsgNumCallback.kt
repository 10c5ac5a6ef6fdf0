package com.soldador.util.net.request

import com.soldador.teacher.base.net.callback.GSStringCallback
import com.solvadex.utils.LOGGER
import com.lzy.okgo.model.Response

import org.json.JSONException
import org.json.JSONObject

/**
 * 获得未读消息数量
 */
class UnReadMsgNumCallback(private val modelCallback: GSReq.ModelCallback<Int>?) : GSStringCallback() {

    override fun onResponseSuccess(response: Response<*>, code: Int, result: String) {
        try {
            val `object` = JSONObject(result)
            if ("1" == `object`.optString("status")) {
                val body = `object`.optJSONObject("body")
                // msgNum falls back to 0 when missing; body itself must be a JSON object.
                modelCallback!!.success(body.optInt("msgNum"))
            } else {
                modelCallback!!.successButErrorFlag(`object`.optString("errorCode"), `object`.optString("errorMessage"))
            }
        } catch (e: JSONException) {
            LOGGER.log(javaClass.simpleName, e)
        }
    }

    override fun onResponseError(response: Response<*>, code: Int, message: String) {
        modelCallback!!.error()
    }
}
