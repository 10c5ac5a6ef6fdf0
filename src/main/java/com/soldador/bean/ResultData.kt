/*
 * Carries a request's outcome: a status code starting at STATUS_NORMAL, an optional error message,
 * the raw body text and an optional typed body T. toString prints all of these except bodyBean.
 */
package com.soldador.bean

import java.io.Serializable

class ResultData<T> : Serializable {
    var status: Int? = STATUS_NORMAL

    var errorMessage: String? = null

    var body: String? = null

    var bodyBean: T? = null

    override fun toString(): String {
        return "ResultData{" +
                "status=" + status +
                ", errorMessage='" + errorMessage + '\''.toString() +
                ", body=" + body +
                '}'.toString()
    }

    companion object {
        private const val serialVersionUID = 1L
        val STATUS_ERROR = 0
        val STATUS_NORMAL = 1
    }
}
