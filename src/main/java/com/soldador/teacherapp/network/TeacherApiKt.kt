/*
 * Lazily builds the TeacherApiService proxy once, thread-safely, from the TeacherApi singleton.
 */
package com.soldador.teacherapp.network

import kotlin.LazyThreadSafetyMode

private val teacherApiServiceDelegate = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    TeacherApi.INSTANCE.getApi(TeacherApiService::class.java)
}

val teacherApiService: TeacherApiService by teacherApiServiceDelegate
