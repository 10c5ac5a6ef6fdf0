/*
 * Holds a nullable list of NotAnswerStudent records, each exposing public mutable properties.
 */
package com.soldador.teacherapp.teacherQA.bean

class TeacherNotAnswerBean {

    var list: List<NotAnswerStudent>? = null

    inner class NotAnswerStudent {
        var studentName: String? = null
        var studentUrl: String? = null
        var studentId: String? = null
        var studentQATitle: String? = null
        var studentQAId: String? = null
        /**
         * Defaults to 0, while every other field starts null.
         */
        var status: Int = 0
        var dateStr: String? = null
        var thumbnailUrl: String? = null

    }

}
