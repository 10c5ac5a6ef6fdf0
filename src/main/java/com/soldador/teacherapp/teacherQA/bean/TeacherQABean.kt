/*
 * Groups question data per class: each QAListBean names a class and lists StudentList entries.
 */
package com.soldador.teacherapp.teacherQA.bean

class TeacherQABean {

    var QAList: List<QAListBean>? = null

    inner class QAListBean {
        /**
         * JvmName makes the JVM accessors getqANumber and setqANumber instead of Kotlin's default
         * getQANumber and setQANumber.
         */
        @get:JvmName("getqANumber")
        @set:JvmName("setqANumber")
        var qANumber: Int = 0
        var className: String? = null
        var classId: String? = null
        var studentList: List<StudentList>? = null
        var noQAStudentNum: Long = 0
    }

    inner class StudentList {
        var studentId: String? = null
        var studentQAId: Long = 0
        var studentName: String? = null
    }
}
