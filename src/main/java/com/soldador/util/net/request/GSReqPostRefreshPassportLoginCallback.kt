/*
 * Refreshes the passport during login. It saves the new refresh token and ptoken, then reports
 * success with the current Constants.userId. On failure it runs the base handling and then calls
 * callback.error.
 */
package com.soldador.util.net.request

import com.soldador.application.Constants
import com.soldador.bean.PassportBean
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacher.base.utils.sphelper.SPHelper
import com.soldador.util.SPUtils
import com.lzy.okgo.model.Response

class GSReqPostRefreshPassportLoginCallback(private val callback: GSReq.ModelCallback<String>) : GSJsonCallback<PassportBean>() {

    override fun onSuccess(passportBean: PassportBean) {
        // 保存新的刷新Token
        SPUtils.setRefreshToken(passportBean.refreshToken)
        // The tokens are saved before the callback fires, so the caller can rely on them being
        // stored.
        SPHelper.setPTPC(passportBean.ptoken)
        // The value sent is the current Constants.userId, not a field of the passport reply.
        callback.success(Constants.userId)
    }

    override fun onError(response: Response<*>?, code: Int, message: String?) {
        super.onError(response, code, message)
        callback.error()
    }
}
