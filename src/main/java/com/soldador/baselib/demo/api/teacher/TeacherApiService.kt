/*
 * Retrofit suspend endpoint that posts a form-encoded login to an absolute URL and parses the
 * reply as TeacherResponse<String>.
 */
package com.soldador.baselib.demo.api.teacher

import com.soldador.baselib.demo.response.TeacherResponse
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface TeacherApiService {
    @POST("http://www.baidu.com/login")
    @FormUrlEncoded()
    suspend fun teacherLogin(): TeacherResponse<String>
}
