package com.soldador.baselib.net.base

/**
 * The envelope every backend answer is parsed into. Each backend's response class says which
 * code means success and where its data, code and message sit; request reads only these four.
 */
abstract class BaseResponse<out T> {

    abstract fun isSuccess(): Boolean

    abstract fun getResponseData(): T?

    abstract fun getResponseCode(): Int

    abstract fun getResponseMessage(): String?
}
