/*
 * Extracts the interaction id from a start reply and passes it to the caller. The status field is
 * not checked here.
 */
package com.soldador.util.net.request

import com.soldador.teacher.base.net.callback.GSStringCallback
import com.lzy.okgo.model.Response
import org.json.JSONObject

class GroupInClassStartCallback(private val callback: GSReq.ModelCallback<String>) : GSStringCallback() {

    override fun onResponseSuccess(response: Response<*>, code: Int, result: String) {
        val jsonObject = JSONObject(result)
        // If body or interactBO is absent, the method returns without calling any callback method.
        val body = jsonObject.optJSONObject("body") ?: return
        val interactBO = body.optJSONObject("interactBO") ?: return
        // A missing interactId gives an empty string.
        val interactId = interactBO.optString("interactId")
        callback.success(interactId)
    }

    override fun onResponseError(response: Response<*>, code: Int, message: String) {
        callback.error()
    }
}
