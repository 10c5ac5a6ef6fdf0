package com.soldador.teacherapp.network

import kotlin.LazyThreadSafetyMode

/**
 * The DaTiQi service goes through TeacherApi's client (HeaderParamsInterceptor) and base URL;
 * its proxy is created once, on the first read of daTiQiApiService.
 */
private val daTiQiApiServiceDelegate = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    TeacherApi.INSTANCE.getApi(DaTiQiApiService::class.java)
}

val daTiQiApiService: DaTiQiApiService by daTiQiApiServiceDelegate
