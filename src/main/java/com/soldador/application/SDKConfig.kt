/*
 * Holds app settings in one object and hands them to the logging, base and analytics libraries.
 * Callers chain with(application) first, then config* setters that only store their argument and
 * return the same object, then initLib, which passes the stored values to AXXLog, InitBaseLib and
 * the BI Builder in that order. configUpdate separately registers the stored update IDs with
 * UpdateUtil and starts a web resource check. Since state sits in private fields, the last setter
 * call before use wins.
 */
package com.soldador.application

import android.app.Application
import android.content.Context
import android.os.Build
import com.alibaba.fastjson.JSON
import com.solvadex.InitBaseLib
import com.solvadex.base.BaseTaskSwitch
import com.solvadex.base.GSBaseConfigManager
import com.solvadex.base.GSBaseConstants
import com.solvadex.base.bean.WebResourceInfoBean
import com.solvadex.net.ICallbackErrorListener
import com.solvadex.net.interceptor.Interceptor
import com.solvadex.utils.update.IResUpdateListener
import com.solvadex.utils.update.UpdateUtil
import com.gsbiloglib.axxlog.AXXLog
import com.gsbiloglib.builder.Builder
import com.gsbiloglib.builder.DataTrackBean
import com.gsbiloglib.builder.IAnalysisDataTrack
import com.gsbiloglib.builder.IProjectName
import com.gsbiloglib.builder.ITelephone
import com.gsbiloglib.builder.IUserId
import okhttp3.Response

object SDKConfig {

    private var applicationId: String? = null
    private var gsBaseConfigManager: GSBaseConfigManager? = null
    private var projectName: String? = null
    private var onTaskSwitchListener: BaseTaskSwitch.OnTaskSwitchListener? = null
    private var requestInterceptor: Interceptor.RequestInterceptor? = null
    private var responseInterceptor: Interceptor.ResponseInterceptor? = null
    private var customInterceptor: Interceptor.CustomInterceptor? = null
    private var isDebug: Boolean? = false
    /**
     * Set only by with(); the application getter, initLib and configBi read it, so using any of
     * them before with() throws UninitializedPropertyAccessException.
     */
    private lateinit var appContext: Application
    private var callbackErrorListener: ICallbackErrorListener? = null
    private var gsBaseConstants: GSBaseConstants? = null
    private var qiyuTestKey: String? = null
    private var qiyuReleaseKey: String? = null
    private var passportFlag: String? = ""
    private var updateAppId: String? = null
    private var updateSerialNumber: String? = null


    val application: Application
        get() = appContext

    /**
     * Must be the first call: it stores the context and resets customInterceptor to a
     * pass-through, so an earlier configInterceptor(custom) call would be overwritten.
     */
    fun with(application: Application): SDKConfig {
        appContext = application
        customInterceptor = object :  Interceptor.CustomInterceptor{
            override fun interceptor(chain: okhttp3.Interceptor.Chain): Response {
                return chain.proceed(chain.request())
            }
        }
        return this
    }

    fun configApplicationId(applicationId: String?): SDKConfig {
        this.applicationId = applicationId
        return this
    }

    fun configIsDebug(isDebug: Boolean?): SDKConfig {
        this.isDebug = isDebug
        return this
    }

    fun configProjectName(projectName: String?): SDKConfig {
        this.projectName = projectName
        return this
    }

    fun configOnTaskSwitchListener(onTaskSwitchListener: BaseTaskSwitch.OnTaskSwitchListener?): SDKConfig {
        this.onTaskSwitchListener = onTaskSwitchListener
        return this
    }

    /**
     * This request and response pair goes to configNetInterceptor, separate from the custom
     * interceptor of the other overload; passing null clears the stored value.
     */
    fun configInterceptor(
        requestInterceptor: Interceptor.RequestInterceptor?,
        responseInterceptor: Interceptor.ResponseInterceptor?
    ): SDKConfig {
        this.requestInterceptor = requestInterceptor
        this.responseInterceptor = responseInterceptor
        return this
    }

    /**
     * Replaces the pass-through set by with(); passing null stores null in its place, and that
     * null is what initLib hands on.
     */
    fun configInterceptor(customInterceptor: Interceptor.CustomInterceptor?): SDKConfig{
        this.customInterceptor = customInterceptor

        return this
    }

    fun configCallbackErrorListener(callbackErrorListener: ICallbackErrorListener?): SDKConfig {
        this.callbackErrorListener = callbackErrorListener
        return this
    }

    fun configQiYuTestKey(qiyuTestKey: String?): SDKConfig {
        this.qiyuTestKey = qiyuTestKey
        return this
    }

    fun configQiYuReleaseKey(qiyuReleaseKey: String?): SDKConfig {
        this.qiyuReleaseKey = qiyuReleaseKey
        return this
    }

    fun configPassportFlag(passportFlag: String?): SDKConfig {
        this.passportFlag = passportFlag
        return this
    }

    /**
     * The update app ID and serial number are read only by configUpdate, together with
     * applicationId, and play no part in initLib.
     */
    fun configUpdateAppId(updateAppId: String?): SDKConfig {
        this.updateAppId = updateAppId
        return this
    }

    fun configUpdateSerialNumber(updateSerialNumber: String?): SDKConfig {
        this.updateSerialNumber = updateSerialNumber
        return this
    }

    fun configGSBaseConfigManager(gsBaseConfigManager: GSBaseConfigManager?): SDKConfig {
        this.gsBaseConfigManager = gsBaseConfigManager
        return this
    }

    fun configGSBaseConstants(gsBaseConstants: GSBaseConstants?): SDKConfig {
        this.gsBaseConstants = gsBaseConstants
        return this
    }

    /**
     * Reads the stored fields at call time, so setters called after initLib never reach AXXLog,
     * InitBaseLib or the BI Builder; AXXLog starts first and configBi runs last.
     */
    fun initLib() {
        //AxxLog初始化
        AXXLog.init(appContext)
        //baseLib初始化
        InitBaseLib.getInstance()
            .configMockManager(gsBaseConfigManager)
            .configConstants(gsBaseConstants)
            .configTaskSwitch(onTaskSwitchListener)
            .configAlbum()
            .configNetInterceptor(requestInterceptor, responseInterceptor)
            .configCustomInterceptor(customInterceptor)
            .configCallbackErrorListener(callbackErrorListener)
            .configRequestHeader { }

        // BI setup reads GSBaseConstants values such as deviceInfoBean and isDebug directly, not
        // the fields stored on this object.
        configBi()
    }

    /**
     * Debug joins version and time with '#', so version 2.1 and time 100 give 2.1#100; otherwise
     * only the version. A null bean gives the text null#null in debug and null otherwise.
     */
    private fun getVersion(resourceInfoBean: WebResourceInfoBean?): String? {
        return if (Constants.isDebug) {
            resourceInfoBean?.version + "#" + resourceInfoBean?.time
        } else {
            resourceInfoBean?.version
        }
    }


    private fun configBi() {
        // appVersion, deviceId and isDebug are captured once here, whereas the callback objects
        // below look their values up whenever they are invoked.
        Builder().setContext(appContext)
            .setAppVersion(GSBaseConstants.deviceInfoBean.appVersion)
            //是否输出日志
            .setDebug(GSBaseConstants.isDebug)
            //是否需要hookBi
            .setOpenHookBi(true)
            //阿里云id与秘钥
            .setKeyId("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET")
            //设备id
            .setDeviceId(GSBaseConstants.deviceInfoBean.deviceId)
            //项目名称
            .setProjectName(object : IProjectName {
                // Returns GSBaseConstants.projectName, not the value stored by configProjectName.
                override fun projectName(): String {
                    return GSBaseConstants.projectName
                }
            })
            //解析JSON
            .setAnalysisDataTrack(object : IAnalysisDataTrack {
                override fun jsonToObject(json: String?, aClass: Class<DataTrackBean>): DataTrackBean {
                    // Parses the JSON into the requested class through fastjson's parseObject.
                    return JSON.parseObject<DataTrackBean>(json, aClass)
                }
            })
            //设置用户ID
            .setUserId(object : IUserId {
                // Also read per call, so a user ID set after login is picked up; null once logged out.
                override fun getUserId(): String? {
                    return GSBaseConstants.userId
                }
            })
            //设置app版本id
            .setAppId("1")
            //设置设备类型
            .setDeviceType(Constants.deviceType)
            //设置设备版本
            .setDeviceVersion("android" + Build.VERSION.RELEASE + "(api" + Build.VERSION.SDK_INT + ")")
            .setTelephone(object : ITelephone {
                // Looked up from Constants on each call and may be null.
                override fun telephone(): String? {
                    return Constants.telephone
                }
            })
                //H5版本号
            .setH5Version(getVersion(Constants.h5InfoBean))
            .setRNVersion(getVersion(Constants.rnInfoBean))
            //初始化
            .apply()
    }

    /**
     * Uses the stored updateAppId, updateSerialNumber and applicationId, so their config calls
     * must come first; unset ones pass as null. The listener is attached before
     * startCheckWebResource so results can reach it.
     */
    fun configUpdate(context: Context, resUpdateListener: IResUpdateListener?) {
        UpdateUtil.getInstance()
            .inject(context)
            .register(updateAppId, updateSerialNumber, applicationId)
            .setListener(resUpdateListener)
            //拉取H5版本
            .startCheckWebResource()
    }
}
