/*
 * Fetches the previous lecture's summary: on status "1", body.flag decides whether body.content is
 * passed to the caller or a toast is shown instead.
 */
package com.soldador.util.net.request

import com.soldador.teacher.base.net.callback.GSStringCallback
import com.solvadex.utils.ToastUtil
import com.lzy.okgo.model.Response
import org.json.JSONObject

class LectureSummaryQuoteCallback(private val callback: GSReq.ModelCallback<String>) : GSStringCallback() {

    override fun onResponseSuccess(response: Response<*>, code: Int, result: String) {
        val object_ = JSONObject(result)
        val status = object_.optString("status")
        if ("1" == status) {
            val body = object_.optJSONObject("body")
            val content = body.optString("content")
            val flag = body.optString("flag")
            // Flag "0" shows the "no summary for the previous lecture" toast, and the callback is
            // not called in this case.
            if ("0" == flag) {
                ToastUtil.showToast("上讲无总结")
            } else {
                callback.success(content)
            }
        } else {
            callback.successButErrorFlag(object_.optString("errorCode"), object_.optString("errorMessage"))
        }
    }

    override fun onResponseError(response: Response<*>, code: Int, message: String) {
        callback.error()
    }
}
