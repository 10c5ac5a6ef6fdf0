/*
 * Response envelope that adapts a status, errorMessage and body payload to BaseResponse: only
 * status 1 counts as success, and status also serves as the response code.
 */
package com.soldador.baselib.demo.response

import com.soldador.baselib.net.base.BaseResponse

data class TeacherResponse<T>(val status: Int, val errorMessage: String, val body: T) : BaseResponse<T>() {
    override fun isSuccess(): Boolean {
        return status == 1
    }

    override fun getResponseData(): T? {
        return body
    }

    override fun getResponseCode(): Int {
        return status
    }

    override fun getResponseMessage(): String? {
        return errorMessage
    }
}
