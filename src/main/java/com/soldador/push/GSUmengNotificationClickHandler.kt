package com.soldador.push

import android.content.Context
import android.text.TextUtils
import com.soldador.application.WeexApplication
import com.soldador.base.utils.SchemeDispatcher
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage

/**
 * A tapped push with a custom action opens the page its custom payload names (an ast:// scheme)
 * over the page in front; without a page in front, or without a payload, the app is launched.
 */
class GSUmengNotificationClickHandler(private val application: WeexApplication) : UmengNotificationClickHandler() {

    override fun dealWithCustomAction(context: Context, msg: UMessage) {
        val activity = application.currentActivity
        if (activity != null && !TextUtils.isEmpty(msg.custom)) {
            SchemeDispatcher.jumpPage(activity, msg.custom)
        } else {
            launchApp(context, msg)
        }
    }
}
