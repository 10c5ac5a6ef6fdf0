/*
 * Pulls a list of integers out of a reward-config reply and passes it to the caller; other
 * statuses and failed requests go to the error paths.
 */
package com.soldador.util.net.request

import com.soldador.teacher.base.net.callback.GSStringCallback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.Response
import org.json.JSONObject

/**
 * 奖励
 */
class GroupInClassDefaultConfigRewardCallback(private val callback: GSReq.ModelCallback<ArrayList<Int>>) : GSStringCallback() {
    override fun onResponseSuccess(response: Response<*>, code: Int, result: String) {
        val jsonObject = JSONObject(result)
        val status = jsonObject.optString("status")
        if ("1" == status) {
            // Only the first element of the body array is read, and its values field is taken as
            // text holding a JSON list, e.g. "[1,3,5]".
            val body = jsonObject.optJSONArray("body")[0] as JSONObject
            val bodyJson = body.optString("values")
            val gson = Gson()
            // The TypeToken keeps the element type at run time, so Gson builds Integer elements
            // rather than its default Double for JSON numbers.
            val list = gson.fromJson<Any>(bodyJson, object : TypeToken<ArrayList<Int?>?>() {}.type) as ArrayList<Int>
            callback.success(list)
        } else {
            callback.successButErrorFlag(jsonObject.optString("errorCode"), jsonObject.optString("errorMessage"))
        }
    }

    override fun onResponseError(response: Response<*>, code: Int, message: String) {
        callback.error()
    }
}
