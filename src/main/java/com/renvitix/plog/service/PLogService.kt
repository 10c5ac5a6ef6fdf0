/*
 * Retrofit interface posting a PerformanceLog body to a caller-given URL, returning the server
 * Result as an RxJava Observable.
 */
package com.renvitix.plog.service

import com.renvitix.network.entiry.Result
import com.renvitix.plog.entity.PerformanceLog
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * 描述：打点日志上传
 */
interface PLogService {

    @POST
    fun uploadPLog(@Url url:String,@Body performanceLog: PerformanceLog): Observable<Result<Any>>
}
