/*
 * After a passport refresh succeeds, saves the new refresh token and ptoken locally. It has no
 * caller callback, so the result is seen only through the stored values.
 */
package com.soldador.util.net.request

import com.soldador.bean.PassportBean
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacher.base.utils.sphelper.SPHelper
import com.soldador.util.SPUtils
import com.lzy.okgo.model.Response

class GSReqPostRefreshPassportCallback : GSJsonCallback<PassportBean>() {

    override fun onSuccess(passportBean: PassportBean) {
        // 保存新的刷新Token
        SPUtils.setRefreshToken(passportBean.refreshToken)
        // The ptoken is stored through SPHelper, while the refresh token goes through SPUtils.
        SPHelper.setPTPC(passportBean.ptoken)
    }

    /**
     * Only the base handling runs on error, and no caller is notified.
     */
    override fun onError(response: Response<*>?, code: Int, message: String?) {
        super.onError(response, code, message)
    }
}
