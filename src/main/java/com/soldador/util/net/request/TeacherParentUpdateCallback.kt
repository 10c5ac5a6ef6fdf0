/*
 * Handles an update response for teacher-parent data. With status "1", the body JSONObject is
 * serialized to a string for success. Otherwise errorCode and errorMessage go to
 * successButErrorFlag. On a failed request the callback is not called, and only a toast appears.
 */
package com.soldador.util.net.request

import com.soldador.teacher.base.net.callback.GSStringCallback
import com.solvadex.utils.ToastUtil
import com.lzy.okgo.model.Response

import org.json.JSONObject

class TeacherParentUpdateCallback(private val callback: GSReq.ModelCallback<String>?) : GSStringCallback() {
    override fun onResponseSuccess(response: Response<*>?, code: Int, result: String?) {
        val `object` = JSONObject(result!!)
        if ("1" == `object`.optString("status")) {
            val body = `object`.optJSONObject("body")
            callback!!.success(body.toString())

        } else {
            callback!!.successButErrorFlag(`object`.optString("errorCode"), `object`.optString("errorMessage"))
        }
    }

    override fun onResponseError(response: Response<*>?, code: Int, message: String?) {
        ToastUtil.showToast("网络错误")
    }
}
