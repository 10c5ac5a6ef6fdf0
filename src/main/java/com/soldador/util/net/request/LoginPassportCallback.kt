/*
 * Handles the passport login reply after the parent class has parsed it into a PassportBean. On
 * success it stores the refresh token, proof and user data first, then reports the user id.
 */
package com.soldador.util.net.request

import com.soldador.application.Constants
import com.soldador.bean.PassportBean
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacher.base.utils.sphelper.SPHelper
import com.soldador.util.SPUtils
import com.solvadex.utils.ToastUtil
import com.lzy.okgo.model.Response

class LoginPassportCallback(private val callback: GSReq.ModelCallback<String>) : GSJsonCallback<PassportBean>() {
    override fun onSuccess(passportBean: PassportBean) {
        // These writes happen before the null check below, so stored values are updated even when
        // no user id is returned.
        SPUtils.setRefreshToken(passportBean.refreshToken)
        SPHelper.setPTPC(passportBean.axxProof)
        Constants.uniqueMethodToChangeUserId(passportBean.userId)
        Constants.telephone = passportBean.telephone
        // With no user id the caller receives no callback at all.
        if (passportBean.userId == null) return
        callback.success(passportBean.userId)
    }

    override fun onError(response: Response<*>, code: Int, message: String) {
        callback.error()
        // The toast shows the message and the code joined by a colon, e.g. "timeout" and 500 give
        // "timeout:500".
        ToastUtil.showToast("$message:${code}")
    }

    override fun successButErrorFlag(response: Response<*>, code: Int, message: String) {
        // The numeric code is passed on as a string to fit ModelCallback's error-flag signature.
        callback.successButErrorFlag(code.toString(), message)
    }
}
