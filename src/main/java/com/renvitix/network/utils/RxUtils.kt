package com.renvitix.network.utils

import com.renvitix.network.entiry.Result
import com.renvitix.network.exception.ResultException
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * Subscribes on the io scheduler, so the request and the subscriber's callbacks run off the main
 * thread (PLog writes failed events to Room from its error callback). A Result envelope that
 * reports failure is turned into an error with a ResultException.
 */
fun <T> Observable<T>.async(): Observable<T> {
    return map { item ->
        if (item is Result<*> && !item.isSuccess()) {
            throw ResultException(item.code, item.message, item.data)
        }
        item
    }.subscribeOn(Schedulers.io())
}
