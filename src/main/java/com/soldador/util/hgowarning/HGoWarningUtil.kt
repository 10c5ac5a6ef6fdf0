/*
 * Posts a warning text to a remote alarm endpoint and logs whether sending succeeded; nothing is
 * returned to the caller.
 */
package com.soldador.util.hgowarning

import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacher.base.net.callback.GSRequest
import com.solvadex.base.log.LogUtil
import com.lzy.okgo.model.Response

/**
 * HGO告警信息发送接口
 */
const val HGO_WECHAT_WARNING = "https://alarm.service.example/HikarunoGo/api/alarm/wechat"

object HGoWarningUtil {
    fun requestHGoWarningMessage(warningMessage: String) {
        val params = HashMap<String, String>()
        params["alarmKey"] = "YOUR_ALARM_KEY"
        // The text is wrapped after a fixed label; the backslash keeps a literal dollar sign
        // instead of a template.
        params["alarmMessage"] = "[教师端Android]→\$告警日志 {\n$warningMessage}"

        GSRequest.startRequest(HGO_WECHAT_WARNING, 1, params, true, object : GSJsonCallback<HGoWarningMessageBean>() {
            override fun onSuccess(body: HGoWarningMessageBean) {
                LogUtil.e("发送警告信息成功：$body")
            }

            override fun onError(response: Response<*>?, code: Int, message: String?) {
                // Base error handling runs before the failure message is logged.
                super.onError(response, code, message)
                LogUtil.e("发送警告信息失败：$message")
            }
        })
    }
}
