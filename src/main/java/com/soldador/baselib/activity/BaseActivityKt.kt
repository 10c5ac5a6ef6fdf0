/*
 * Maps each ResultState case onto BaseActivity's loading view and the caller's callbacks, so
 * observers of request results need only supply onSuccess and onError.
 */
package com.soldador.baselib.activity

import com.soldador.baselib.net.base.AppException
import com.soldador.baselib.net.base.ResultState

/**
 * 处理一个liveData的返回值
 */
fun <T> BaseActivity.parseState(
    resultState: ResultState<T>,
    onSuccess: (T) -> Unit,
    onError: ((AppException) -> Unit)? = null
) {
    when (resultState) {
        is ResultState.Loading -> {
            showLoading(resultState.loadingMessage)
        }
        is ResultState.Success -> {
            hideLoading()
            onSuccess(resultState.data)
        }
        is ResultState.Error -> {
            hideLoading()
            // With no onError callback, the error is dropped once the loading view is hidden.
            onError?.run { this(resultState.error) }
        }
    }
}
