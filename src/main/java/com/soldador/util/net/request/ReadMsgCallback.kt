package com.soldador.util.net.request

import com.soldador.teacher.base.net.callback.GSStringCallback
import com.solvadex.utils.LOGGER
import com.lzy.okgo.model.Response

import org.json.JSONException
import org.json.JSONObject

/**
 * 设置消息已读
 */
class ReadMsgCallback(private val modelCallback: GSReq.ModelCallback<Int>?) : GSStringCallback() {

    override fun onResponseSuccess(response: Response<*>, code: Int, result: String) {
        try {
            val `object` = JSONObject(result)
            if ("1" == `object`.optString("status")) {
                val body = `object`.optJSONObject("body")
                // Reports body.msgNum, or 0 if the field is absent; body must be a JSON object.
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
