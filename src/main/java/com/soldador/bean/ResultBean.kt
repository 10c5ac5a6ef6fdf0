package com.soldador.bean

/**
 * Plain response of a write call (e.g. binding the push device token): only the outcome.
 */
class ResultBean {
    var status: Int = 0
    var errorCode: Int = 0
    var errorMessage: String? = null
}
