/*
 * Handles a save-or-update response for teacher-parent data. Status "1" turns the body object back
 * into JSON text with toString and passes that text to success. Other statuses forward errorCode
 * and errorMessage. A failed request only shows a toast, and the callback receives nothing.
 */
package com.soldador.util.net.request

import com.soldador.teacher.base.net.callback.GSStringCallback
import com.solvadex.utils.ToastUtil
import com.lzy.okgo.model.Response

import org.json.JSONObject

class TeacherParentSaveOrUpdateCallback(private val callback: GSReq.ModelCallback<String>?) : GSStringCallback() {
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
