/*
 * Retrofit description of the gold-coin label endpoints: a JSON POST that saves an award and a GET
 * for the label list, both suspend calls wrapped in TeacherResponse.
 */
package com.soldador.teacherapp.network

import com.soldador.baselib.demo.response.TeacherResponse
import com.soldador.teacherapp.network.bean.addgold.AddGoldLabelListBean
import com.soldador.teacherapp.network.bean.addgold.AddGoldResult

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Paths have no leading slash, so Retrofit resolves them relative to the base URL's path.
 */
interface DaTiQiApiService {



    /**
     * 发送金币
     */
    @Headers("Content-Type:application/json")
    @POST("interactweb/api/label/save")
    suspend fun sendGold(@Body requestBody: RequestBody): TeacherResponse<AddGoldResult>

    /**
     * 添加金币页 下方标签列表
     */
    @GET("interactweb/api/label/list")
    suspend fun getAddGoldLabelList(): TeacherResponse<AddGoldLabelListBean>
}
