/*
 * Configures the OkHttp client and Retrofit builder for teacher-side APIs by overriding BaseApi
 * hooks, and exposes one lazily created TeacherApi instance. Both overrides change and return the
 * builder they receive.
 */
package com.soldador.teacherapp.network

import com.soldador.baselib.net.base.BaseApi
import com.soldador.teacher.base.net.callback.GSRequest
import com.soldador.teacher.base.net.networklog.GSHttpLoggingInterceptor
import com.soldador.teacher.base.request.STConstants
import com.google.gson.GsonBuilder

import java.util.concurrent.TimeUnit

import kotlin.LazyThreadSafetyMode

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 网络请求
 */
class TeacherApi : BaseApi() {

    companion object {
        val INSTANCE: TeacherApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TeacherApi() }
    }

    override fun setHttpClientBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        builder.run {
            hostnameVerifier(GSRequest.SafeHostnameVerifier())
            // Read, write and connect each time out after 5000 ms, that is 5 seconds.
            readTimeout(5000, TimeUnit.MILLISECONDS)
            writeTimeout(5000, TimeUnit.MILLISECONDS)
            connectTimeout(5000, TimeUnit.MILLISECONDS)

            val debugLoggingInterceptor : GSHttpLoggingInterceptor = GSHttpLoggingInterceptor("Work")//日志打印拦截器
            debugLoggingInterceptor.setPrintLevel(GSHttpLoggingInterceptor.Level.BODY)
            // Interceptors run in the order added: the logger sees the request before
            // HeaderParamsInterceptor adds headers, and the mock-server interceptor sees it after.
            addInterceptor(debugLoggingInterceptor)

            //添加公共参数拦截器
            val headerParamsInterceptor = HeaderParamsInterceptor()
            addInterceptor(headerParamsInterceptor)
            // 调试时转到配置中心保存的 mock 服务器
            addInterceptor(GSRequest.MOCK_SERVER_INTERCEPTOR)


            return this
        }
    }

    override fun setRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder {
        builder.run {
            baseUrl(STConstants.BASEURL_TEACHER)
            // Responses are parsed with a default Gson instance.
            addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            return this
        }
    }




}
