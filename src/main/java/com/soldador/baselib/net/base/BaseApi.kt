package com.soldador.baselib.net.base

import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Builds one Retrofit per subclass: the subclass sets up the OkHttp client (timeouts,
 * interceptors) and the Retrofit builder (base URL, converters); getApi creates service proxies on it.
 */
abstract class BaseApi {

    private val retrofit: Retrofit by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val client = setHttpClientBuilder(OkHttpClient.Builder()).build()
        setRetrofitBuilder(Retrofit.Builder().client(client)).build()
    }

    fun <T> getApi(serviceClass: Class<T>): T {
        return retrofit.create(serviceClass)
    }

    open fun setHttpClientBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        return builder
    }

    abstract fun setRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder
}
