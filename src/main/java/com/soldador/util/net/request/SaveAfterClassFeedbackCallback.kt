/*
 * Handles the response to submitting after-class feedback. With status "1", the body text goes to
 * success and is also shown as a toast. Otherwise successButErrorFlag gets an empty code and
 * errorMessage. A failed request also goes to successButErrorFlag with its message, never to
 * error.
 */
package com.soldador.util.net.request

import com.soldador.teacher.base.net.callback.GSStringCallback
import com.solvadex.utils.ToastUtil
import com.lzy.okgo.model.Response

import org.json.JSONObject

/**
 *    desc   : 提交课后反馈
 */

class SaveAfterClassFeedbackCallback(private val modelCallback: GSReq.ModelCallback<String>?) : GSStringCallback() {

    override fun onResponseSuccess(response: Response<*>?, code: Int, result: String?) {
        val `object` = JSONObject(result!!)
        if ("1" == `object`.optString("status")) {
            modelCallback!!.success(`object`.optString("body"))
            ToastUtil.showToast(`object`.optString("body"))
        } else {
            modelCallback!!.successButErrorFlag("", `object`.optString("errorMessage"))
        }
    }

    override fun onResponseError(response: Response<*>?, code: Int, message: String?) {
        modelCallback!!.successButErrorFlag("", message)
    }
}
