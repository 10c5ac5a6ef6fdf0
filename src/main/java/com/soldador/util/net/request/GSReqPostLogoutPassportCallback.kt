/*
 * On a successful logout reply, clears the stored teacher info. Failures are ignored.
 */
package com.soldador.util.net.request

import com.soldador.application.Constants
import com.soldador.bean.PassportBean
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.lzy.okgo.model.Response

class GSReqPostLogoutPassportCallback : GSJsonCallback<PassportBean>() {

    override fun onSuccess(passportBean: PassportBean) {
        // Passing null to updateTeacherInfo resets the teacher state regardless of what the reply
        // contains.
        Constants.updateTeacherInfo(null)
    }

    /**
     * Overridden with an empty body, so failures have no effect.
     */
    override fun onError(response: Response<*>?, code: Int, message: String?) {
    }
}
