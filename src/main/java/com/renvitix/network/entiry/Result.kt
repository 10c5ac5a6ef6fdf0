package com.renvitix.network.entiry

/**
 * The envelope the log server answers with: code, message and data. async turns an envelope
 * whose code is not SUCCESS_CODE into a ResultException.
 */
data class Result<out T>(
    val code: Int = 0,
    val message: String? = null,
    val data: T? = null
) {
    fun isSuccess(): Boolean = code == SUCCESS_CODE

    companion object {
        const val SUCCESS_CODE = 200
    }
}
