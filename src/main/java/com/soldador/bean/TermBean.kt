/*
 * Term list answer: each body entry pairs a term id with its name, and body may be null.
 */
package com.soldador.bean

/**
 * 学期列表响应 (备课页学期行)。
 */
class TermBean {

    var status: Int = 0
    var errorCode: Int = 0
    var errorMessage: String? = null
    var body: List<BodyBean>? = null

    class BodyBean {
        var id: Int = 0
        var name: String? = null
    }
}
