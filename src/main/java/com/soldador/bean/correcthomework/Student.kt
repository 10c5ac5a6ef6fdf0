package com.soldador.bean.correcthomework

import java.io.Serializable

/**
 * One student row of the spoken-English statistics (ClassStatisticalBean.studentList and the
 * rank lists). type 1 submitted (axxScore is the score), 4 not submitted; isAdjust 1 marks a
 * transferred-in student; ifOldVersion 1 means the answer came from an old app version.
 */
class Student : Serializable {
    var studentId: String? = null
    var studentName: String? = null
    var iconUrl: String? = null
    var isAdjust: Int = 0
    var type: Int = 0
    var axxScore: Int = 0
    var ifOldVersion: Int = 0

    companion object {
        private const val serialVersionUID = 1L
    }
}
