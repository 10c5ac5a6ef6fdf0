/*
 * Plain holder of one assistant's identity and figures. Every field, including counts, rates and
 * scores, is a nullable string starting as null.
 */
package com.soldador.bean.doubleteacher

class PerformanceAppraisalBean {
    var assistantId: String? = null
    var assistantName: String? = null
    var portraitPath: String? = null
    var classNums: String? = null
    var studentNums: String? = null
    var workHours: String? = null
    var submitRate:String? = null
    var correctToRightRate:String? = null
    var serviceScore: String? = null
}
