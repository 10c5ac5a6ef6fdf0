/*
 * Builds the group ranking list from a rank reply: status "1" leads to body.groupRankBOList being
 * parsed by Gson into GroupRankStudent objects and passed on, other statuses raise the error flag,
 * and failed requests report a bare error.
 */
package com.soldador.util.net.request

import com.soldador.teacher.base.net.callback.GSStringCallback
import com.soldador.teacherapp.aiInteractive.bean.GroupRankStudent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.Response
import org.json.JSONObject

class GroupInClassRankCallback(private val callback: GSReq.ModelCallback<ArrayList<GroupRankStudent>>) : GSStringCallback() {

    override fun onResponseSuccess(response: Response<*>, code: Int, result: String) {
        val jsonObject = JSONObject(result)
        val status = jsonObject.optString("status")
        if ("1" == status) {
            val body = jsonObject.optJSONObject("body")
            // Read as text so that a nested array or an encoded string both reach Gson as JSON.
            val groupRankListStr = body.optString("groupRankBOList")
            val gson = Gson()
            val type = object : TypeToken<ArrayList<GroupRankStudent?>?>() {}.type
            // The explicit type parameter matches the TypeToken, so no cast is needed here.
            val groupRankList = gson.fromJson<ArrayList<GroupRankStudent>>(groupRankListStr, type)
            callback.success(groupRankList)
        } else {
            callback.successButErrorFlag(jsonObject.optString("errorCode"), jsonObject.optString("errorMessage"))
        }
    }

    override fun onResponseError(response: Response<*>, code: Int, message: String) {
        callback.error()
    }
}
