/*
 * Turns a string response into a list of SubjectStatisticsBean for the model callback. A status of
 * "1" sends the decoded "body" to success. Any other status forwards errorCode and errorMessage.
 * Text that JSONObject cannot parse is logged and ends in error, and so does a failed request.
 */
package com.soldador.util.net.request

import com.soldador.bean.SubjectStatisticsBean
import com.soldador.teacher.base.net.callback.GSStringCallback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvadex.utils.LOGGER
import com.lzy.okgo.model.Response

import org.json.JSONException
import org.json.JSONObject

/**
 * 助教列表
 */
class AssistantListCallback(private val modelCallback: GSReq.ModelCallback<ArrayList<SubjectStatisticsBean>>?) : GSStringCallback() {

    override fun onResponseSuccess(response: Response<*>, code: Int, result: String) {
        try {
            val `object` = JSONObject(result)
            if ("1" == `object`.optString("status")) {
                // The anonymous TypeToken keeps the generic element type at runtime, so Gson
                // builds SubjectStatisticsBean items.
                val list = Gson().fromJson<ArrayList<SubjectStatisticsBean>>(`object`.optString("body"), object : TypeToken<ArrayList<SubjectStatisticsBean>>() {
                }.type)
                modelCallback!!.success(list)
            } else {
                modelCallback!!.successButErrorFlag(`object`.optString("errorCode"), `object`.optString("errorMessage"))
            }
        } catch (e: JSONException) {
            LOGGER.log(javaClass.simpleName, e)
            modelCallback?.error()
        }
    }

    override fun onResponseError(response: Response<*>, code: Int, message: String) {
        modelCallback!!.error()
    }
}
