package com.renvitix.network

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Holds the one Retrofit of the network library. Every argument but baseUrl may be null, which
 * means the default: a new OkHttp client, no extra interceptors, a 30 s timeout, Gson and RxJava2.
 * The performance-log interceptor, when given, is added last so it signs the final request.
 */
object RetrofitManager {

    private const val DEFAULT_TIMEOUT_SECONDS = 30L

    @Volatile
    private var mRetrofit: Retrofit? = null

    fun initRetrofit(
        baseUrl: String,
        okHttpClient: OkHttpClient?,
        interceptors: List<Interceptor>?,
        timeoutSeconds: Long?,
        converterFactory: Converter.Factory?,
        callAdapterFactory: CallAdapter.Factory?,
        performanceLogInterceptor: PerformanceLogInterceptor?
    ) {
        val timeout = timeoutSeconds ?: DEFAULT_TIMEOUT_SECONDS
        val clientBuilder = (okHttpClient?.newBuilder() ?: OkHttpClient.Builder())
            .connectTimeout(timeout, TimeUnit.SECONDS)
            .readTimeout(timeout, TimeUnit.SECONDS)
            .writeTimeout(timeout, TimeUnit.SECONDS)
        interceptors?.forEach { clientBuilder.addInterceptor(it) }
        performanceLogInterceptor?.let { clientBuilder.addInterceptor(it) }

        mRetrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(clientBuilder.build())
            .addConverterFactory(converterFactory ?: GsonConverterFactory.create())
            .addCallAdapterFactory(callAdapterFactory ?: RxJava2CallAdapterFactory.create())
            .build()
    }

    /**
     * The Retrofit built by the last initRetrofit; throws if initRetrofit was never called.
     */
    fun getRetrofit(): Retrofit {
        return mRetrofit ?: throw IllegalStateException("RetrofitManager.initRetrofit 未调用")
    }
}
