/*
 * Receives the response to a create-Q&A-result request. Both handlers are empty, so a success and
 * a failure alike produce no effect.
 */
package com.soldador.util.net.request

import com.soldador.teacher.base.net.callback.GSStringCallback
import com.lzy.okgo.model.Response

/**
 * 创建在线答疑结果
 */
class CreateQAResultCallback : GSStringCallback() {

    override fun onResponseError(response: Response<*>?, code: Int, message: String?) {

    }

    override fun onResponseSuccess(response: Response<*>?, code: Int, result: String?) {

    }
}
