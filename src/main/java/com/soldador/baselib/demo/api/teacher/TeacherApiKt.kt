package com.soldador.baselib.demo.api.teacher

import com.google.gson.GsonBuilder
import com.soldador.baselib.net.base.BaseApi
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The demo's Retrofit: TeacherApiService uses absolute URLs, so the base URL is only the host of
 * those URLs.
 */
private class DemoTeacherApi : BaseApi() {
    override fun setRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder {
        return builder.baseUrl("http://www.baidu.com/")
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
    }
}

/**
 * Created once, on the first read.
 */
val teacherApiService: TeacherApiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    DemoTeacherApi().getApi(TeacherApiService::class.java)
}
