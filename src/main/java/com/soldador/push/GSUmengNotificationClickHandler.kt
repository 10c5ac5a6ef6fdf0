package com.soldador.push

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.soldador.application.Constants
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.main.MainActivity
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage

/**
 * A tapped push with a custom action hands its custom payload, as `path`, to the teacher's main
 * screen, which opens the page it names (MainActivity.getPushMessage). Without a signed-in teacher,
 * or without a payload, the app is launched.
 */
class GSUmengNotificationClickHandler(private val application: WeexApplication) : UmengNotificationClickHandler() {

    override fun dealWithCustomAction(context: Context, msg: UMessage) {
        if (Constants.teacherInfo == null || TextUtils.isEmpty(msg.custom)) {
            launchApp(context, msg)
            return
        }
        application.startActivity(Intent(application, MainActivity::class.java)
            .putExtra("path", msg.custom)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }
}
