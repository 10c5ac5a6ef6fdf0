/*
 * Handles the class-status reply fetched after a web socket drop. It copies the class ids and main
 * class name into MainActivity's static fields, then the helper either reconnects or shows its
 * disconnect dialog, which a failed request also shows.
 */
package com.soldador.teacherapp.aiInteractive

import com.soldador.bean.AIClassStatusBean
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacherapp.main.MainActivity
import com.lzy.okgo.model.Response
import okhttp3.OkHttpClient

class DisconnectStatusCallback(
        val helper: WebSocketHelper
) : GSJsonCallback<AIClassStatusBean>() {
    override fun onSuccess(body: AIClassStatusBean) {
        body.run {
            MainActivity.smallClassId = this.smallClassId
            MainActivity.mainClassName = this.mainClassName
            MainActivity.mainClassId = this.mainClassId
            // Reconnect only while a lesson is running; the old socket is closed and a new client
            // built first.
            if (this.hasLesson) {
                helper.close()
                helper.mOkHttpClient = OkHttpClient.Builder().build()
                helper.startWebSocket()
            }else {
                helper.showDisconnectDialog()
            }
        }
    }

    override fun onError(response: Response<*>?, code: Int, message: String?) {
        super.onError(response, code, message)
        helper.showDisconnectDialog()
    }
}
