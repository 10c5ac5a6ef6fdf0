/*
 * Holds three mutable string fields that allow null but start as empty strings.
 */
package com.soldador.base

class TopStudentDataBean {
    var insNum: String? = ""
    var studentNum: String? = ""
    var cardNum: String? = ""
}
