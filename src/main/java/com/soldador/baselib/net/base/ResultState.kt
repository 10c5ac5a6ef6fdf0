package com.soldador.baselib.net.base

/**
 * The state of one request as posted to its LiveData: Loading when it starts, then either
 * Success with the envelope's data or Error with the reason.
 */
sealed class ResultState<out T> {

    data class Loading(val loadingMessage: String) : ResultState<Nothing>()

    data class Success<out T>(val data: T) : ResultState<T>()

    data class Error(val error: AppException) : ResultState<Nothing>()
}
