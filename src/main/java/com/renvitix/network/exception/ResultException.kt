package com.renvitix.network.exception

/**
 * A request whose envelope reported failure: errorCode and message come from the envelope, data
 * is whatever data it carried. Callers check it with `is ResultException<*>`, hence the type
 * parameter on a Throwable.
 */
@Suppress("GENERIC_THROWABLE_SUBCLASS")
class ResultException<T>(
    val errorCode: Int,
    message: String?,
    val data: T? = null
) : RuntimeException(message)
