package com.soldador.baselib.net.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs block in viewModelScope and posts its states to data: Loading first, then Success with the
 * envelope's data when the envelope reports success, otherwise Error with the envelope's code and
 * message; a thrown exception becomes an Error through AppException.from.
 */
fun <T> BaseViewModel.request(
    block: suspend () -> BaseResponse<T>,
    data: MutableLiveData<ResultState<T>>
): Job {
    return viewModelScope.launch {
        data.value = ResultState.Loading("请求网络中...")
        val state: ResultState<T> = try {
            val response = block()
            if (response.isSuccess()) {
                @Suppress("UNCHECKED_CAST")
                ResultState.Success(response.getResponseData() as T)
            } else {
                ResultState.Error(AppException(response.getResponseCode(), response.getResponseMessage()))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            ResultState.Error(AppException.from(e))
        }
        data.value = state
    }
}
