/*
 * Turns a reward reply into a list of RewardBean objects for the caller: the JSON is opened with
 * org.json to check status, then body.rewardList is handed to Gson for the typed list.
 */
package com.soldador.util.net.request

import com.soldador.teacher.base.net.callback.GSStringCallback
import com.soldador.teacherapp.aiInteractive.bean.RewardBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.Response
import org.json.JSONObject

class GroupInClassObtainRewardCallback(private val callback: GSReq.ModelCallback<ArrayList<RewardBean>>) : GSStringCallback() {

    override fun onResponseSuccess(response: Response<*>, code: Int, result: String) {
        val jsonObject = JSONObject(result)
        val status = jsonObject.optString("status")
        if ("1" == status) {
            val body = jsonObject.optJSONObject("body")
            // optString yields JSON text whether rewardList arrives as a nested array or as an
            // already encoded string, so Gson can parse either form.
            val rewardListStr = body.optString("rewardList")
            val gson = Gson()
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // RewardBean objects instead of untyped maps.
            val type = object : TypeToken<ArrayList<RewardBean?>?>() {}.type
            val rewardList = gson.fromJson<Any>(rewardListStr, type) as ArrayList<RewardBean>
            callback.success(rewardList)
        } else {
            callback.successButErrorFlag(jsonObject.optString("errorCode"), jsonObject.optString("errorMessage"))
        }
    }

    override fun onResponseError(response: Response<*>, code: Int, message: String) {
        callback.error()
    }
}
