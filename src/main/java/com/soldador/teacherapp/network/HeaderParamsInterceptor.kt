/*
 * Adds the app's common identification and auth headers to each outgoing OkHttp request, then
 * passes it down the chain. Values are read from shared static state in GSBaseConstants,
 * STConstants, Constants and SPHelper at request time, so that state must be filled before the
 * first call. Tokens are attached only when present, and the appId header depends on the request
 * URL.
 */
package com.soldador.teacherapp.network

import android.text.TextUtils

import com.soldador.application.Constants
import com.soldador.teacher.base.request.STConstants
import com.soldador.teacher.base.utils.sphelper.SPHelper
import com.solvadex.base.GSBaseConstants
import com.gsbiloglib.log.GSLogUtil

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class HeaderParamsInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
            .addHeader("User-Agent", (GSBaseConstants.deviceInfoBean.systemType
                    + "/" + GSBaseConstants.deviceInfoBean.systemVersion + "/" + STConstants.deviceInfoBean.appVersion))
            .addHeader("X-Requested-With", "X-Requested-With")
            .addHeader("Content-Type", "application/json;charset=UTF-8")
            .addHeader("appVersion", STConstants.deviceInfoBean.appVersion)
            .addHeader("apiVersion", GSBaseConstants.apiVersion)
            .addHeader("systemType", GSBaseConstants.deviceInfoBean.systemType)
            .addHeader("systemVersion", "" + GSBaseConstants.deviceInfoBean.systemVersion)
            .addHeader("deviceId", GSBaseConstants.deviceInfoBean.deviceId)
            .addHeader("deviceType", GSBaseConstants.deviceInfoBean.systemType)
            .addHeader("channel", STConstants.channel ?: "") // an apk without a Walle channel has none
            .addHeader("userId", STConstants.userId)
            .addHeader("ptaxxjsapp", SPHelper.getPTPC())

        // itoken is sent only when ssToken is non-null and non-empty, since TextUtils.isEmpty
        // treats null as empty.
        if (!TextUtils.isEmpty(STConstants.ssToken)) {
            builder.addHeader("itoken", STConstants.ssToken)
        }
        // The check reads getToken but the sent value comes from getMultiProcessUniqueToken; with
        // no token the request still proceeds, and a performance log entry records the token value
        // and the URL instead.
        if (!TextUtils.isEmpty(STConstants.getToken())) {
            builder.addHeader("token",
                STConstants.getMultiProcessUniqueToken())
        } else {
            GSLogUtil.collectPerformanceLog("212", "STConstants.getToken", STConstants.getToken() + "URL:" + request.url())
        }
        val url=request.url().toString()
        // Any URL containing "interactweb/api" gets the fixed appId "4". All other requests use
        // Constants.appId.
        if(url.contains("interactweb/api")){
            builder.addHeader("appId", "4")
        }else {
            builder.addHeader("appId", "" + Constants.appId)
        }
        return chain.proceed(builder.build())
    }

}
