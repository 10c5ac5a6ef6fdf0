/*
 * Initialises the Umeng SDK, share-platform keys and push, then handles push callbacks. A single
 * instance from getInstance owns a PushAgent and a one-slot queue. initUmengDelay is the gated
 * entry point: it calls initUmeng at once if the stored privacy status is "1", or else starts a
 * thread that waits for that status. initUmeng configures the SDK and then calls
 * registerUmengPush. That method registers the device, stores the token and broadcasts it as a
 * BindDeviceTokenEvent, registers vendor channels by ROM, installs the message and click handlers,
 * and adds aliases. unRegisterUmengPush clears the stored token.
 */
package com.soldador.push

import android.content.Context
import android.os.Handler
import android.text.TextUtils

import com.soldador.application.Constants
import com.soldador.application.WeexApplication
import com.soldador.base.utils.ConfigSettingImpl
import com.soldador.bean.event.BindDeviceTokenEvent
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.loading.SplashingActivity
import com.soldador.util.SPUtils
import com.solvadex.utils.Rom
import com.solvadex.utils.update.bean.UpdateEventBean
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UTrack
import com.umeng.message.UmengMessageHandler
import com.umeng.message.entity.UMessage
import com.umeng.socialize.PlatformConfig

import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

import kotlin.concurrent.thread

import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.mezu.MeizuRegister
import org.android.agoo.xiaomi.MiPushRegistar
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * The constructor is private, so instances come only from getInstance.
 */
class GSUmengManager private constructor() {
    /**
     * Capacity one. It is used only as the stop signal for the polling thread in initUmengDelay
     * and is assigned in the init block.
     */
    private val mBlockingQueue: ArrayBlockingQueue<String>

    companion object {
        private var instance: GSUmengManager? = null

        // Synchronized, so concurrent first callers still create just one instance. After the null
        // check the returned value is always non-null.
        @Synchronized
        fun getInstance(): GSUmengManager? {
            if (instance == null) {
                instance = GSUmengManager()
            }
            return instance
        }

        private val UMENG_APP_ID = "YOUR_UMENG_APP_KEY"
        private val UMENG_APP_SECRET = "YOUR_UMENG_MESSAGE_SECRET"
        private val MI_APP_ID = "YOUR_MI_APP_ID"
        private val MI_APP_SECRET = "YOUR_MI_APP_KEY"
    }

    fun initUmeng(application: WeexApplication) {
        UMConfigure.init(WeexApplication.getApplication(), UMENG_APP_ID, Constants.channel, UMConfigure.DEVICE_TYPE_PHONE, UMENG_APP_SECRET)
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_ID")
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com")

        // Umeng's uncaught-exception capture is turned on only when Constants.isDebug is false.
        MobclickAgent.setCatchUncaughtExceptions(!Constants.isDebug)
        registerUmengPush(application)
    }

    /**
     * Fetched once while the singleton is being constructed, so WeexApplication.getApplication()
     * must already return the application when getInstance is first called.
     */
    private val mPushAgent: PushAgent = PushAgent.getInstance(WeexApplication.getApplication())

    fun registerUmengPush(application: WeexApplication) {

        LogUtil.e("deviceToken = registerUmengPush")
        mPushAgent.register(object : IUmengRegisterCallback {
            // The token is stored on the application before the event is posted, so subscribers
            // that read the application see the new value.
            override fun onSuccess(deviceToken: String) {
                LogUtil.e("deviceToken = $deviceToken")
                WeexApplication.getApplication().deviceToken = deviceToken
                val mEvent = BindDeviceTokenEvent()
                mEvent.deviceToken = deviceToken
                EventBus.getDefault().post(mEvent)
            }

            // A failure is only logged, and any previously stored deviceToken is left unchanged.
            override fun onFailure(s: String, s1: String) {
                LogUtil.e("deviceToken is null, s = $s, message = $s1")
            }
        })

        //----------- 厂商推送通道适配 begin--------------
        if (Rom.isMiui) {
            // The MiPushRegistar check stands alone. Emui and Flyme are exclusive, and Emui wins
            // through the else-if.
            MiPushRegistar.register(WeexApplication.getApplication(), MI_APP_ID, MI_APP_SECRET)
        }

        if (Rom.isEmui) {
            HuaWeiRegister.register(WeexApplication.getApplication())
        } else if (Rom.isFlyme) {
            MeizuRegister.register(WeexApplication.getApplication(), "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY")
        }
        //----------- 厂商推送通道适配 end--------------

        mPushAgent.messageHandler = createUmengMessageHandler()
        LogUtil.d("Constants.deviceInfoBean.getDeviceId()" + Constants.deviceInfoBean?.deviceId)
        // Each alias is added only when its source object is non-null: deviceId under type
        // "deviceID" and telPhone under "phoneNum". Their results are only logged.
        if (Constants.deviceInfoBean != null) {
            mPushAgent.addAlias(Constants.deviceInfoBean.deviceId, "deviceID") { isSuccess, s -> LogUtil.d("mPushAgent=onMessage+deviceID$isSuccess=====$s") }
        }
        if (Constants.teacherInfo != null) {
            mPushAgent.addAlias(Constants.teacherInfo.telPhone, "phoneNum") { isSuccess, s -> LogUtil.d("mPushAgent=onMessage+phoneNum$isSuccess$s") }
        }

        // Notification clicks go to GSUmengNotificationClickHandler, which is built with the
        // application passed in here.
        mPushAgent.notificationClickHandler = GSUmengNotificationClickHandler(application)

    }

    /**
     * 解绑推送
     */
    fun unRegisterUmengPush() {
        // Only the MiPushRegistar channel is explicitly unregistered here. The token becomes an
        // empty string, not null.
        if (Rom.isMiui) {
            MiPushRegistar.unregister(WeexApplication.getApplication())
        }
        WeexApplication.getApplication().deviceToken = ""
    }

    private fun createUmengMessageHandler(): UmengMessageHandler {
        return object : UmengMessageHandler() {
            override fun dealWithCustomMessage(context: Context?, msg: UMessage?) {
                LogUtil.e("umeng+dealWithCustomMessage====" + msg!!.custom)
                if (!TextUtils.isEmpty(msg.custom)) {
                    // Custom text that contains "retrieveLog" triggers a "FEEDBACK" log send.
                    // Whether or not it does, the click is tracked afterwards through a posted
                    // Handler.
                    if (msg.custom.contains("retrieveLog")) {
                        try {
                            ConfigSettingImpl.sendLog("FEEDBACK")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
                Handler().post { UTrack.getInstance(WeexApplication.getApplication()).trackMsgClick(msg) }
            }

            override fun dealWithNotificationMessage(context: Context, uMessage: UMessage) {
                // super runs first so the default notification handling still happens. Then custom
                // is parsed as JSON: {"appId":4} posts UpdateEventBean(5); a missing appId gives
                // optInt's 0, and nothing is posted.
                super.dealWithNotificationMessage(context, uMessage)
                LogUtil.e("dealWithNotificationMessage====" + uMessage.custom)
                LogUtil.e("dealWithNotificationMessage==umeng==" + uMessage.text)
                try {
                    val json = JSONObject(uMessage.custom)
                    val appId = json.optInt("appId")
                    if (appId == 4) {
                        val event = UpdateEventBean(5)
                        EventBus.getDefault().post(event)
                    }
                } catch (ex: Exception) {
                }
            }

        }
    }

    fun initUmengDelay(application: WeexApplication) {
        var privacyTermReadStatus = SPUtils.getPrivacyTermReadStatus() == "1"
        LogUtil.d("initUmengDelay  $privacyTermReadStatus")
        if (privacyTermReadStatus) {
            initUmeng(application)
            SplashingActivity.initQiyu()
        } else {
            // 每 3 秒检查一次隐私协议状态，同意后初始化并放入结束标记
            thread {
                try {
                    var keepWaiting = true
                    while (keepWaiting) {
                        // poll returns null after a 3-second timeout, which triggers a status
                        // re-check. Example: the user agrees at about 5s, the check at 6s sees "1"
                        // and initialises, and the added "end" makes the next poll return at once,
                        // ending the loop.
                        if (mBlockingQueue.poll(3, TimeUnit.SECONDS) == null) {
                            privacyTermReadStatus = SPUtils.getPrivacyTermReadStatus() == "1"
                            LogUtil.d("initUmengDelay 延迟初始化友盟中 $privacyTermReadStatus")
                            if (privacyTermReadStatus) {
                                initUmeng(application)
                                SplashingActivity.initQiyu()
                                mBlockingQueue.add("end")
                            }
                        } else {
                            keepWaiting = false
                        }
                    }
                    LogUtil.d("initUmengDelay 延迟初始化友盟完成")
                } catch (e: Exception) {
                    LogUtil.d("initUmengDelay 初始化友盟失败 ${e.message}")
                }
            }
        }
    }

    init {
        // Property initialisers and init blocks run in declaration order, so mPushAgent already
        // exists when the queue is created here.
        mBlockingQueue = ArrayBlockingQueue(1)
    }
}
