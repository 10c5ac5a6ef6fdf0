/*
 * Grade list answer: status and error fields give the outcome; body stays null unless the answer
 * sends it.
 */
package com.soldador.bean

/**
 * 年级列表响应 (备课页年级行)。
 */
class GradeBean {

    var status: Int = 0
    var errorCode: Int = 0
    var errorMessage: String? = null
    var body: List<BodyBean>? = null

    class BodyBean {
        var gradeId: Int = 0
        var gradeName: String? = null
    }
}
