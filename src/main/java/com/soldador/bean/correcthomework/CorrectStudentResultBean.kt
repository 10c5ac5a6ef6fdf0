package com.soldador.bean.correcthomework

/**
 * Correction result of one question for a class (TEACHER:api/app/correct/getCorrectResult): the
 * students already corrected, not yet corrected and not submitted.
 */
class CorrectStudentResultBean {
    var correctList: List<StudentCorrectInfo>? = null
    var unCorrectList: List<StudentCorrectInfo>? = null
    var unSubmitList: List<StudentCorrectInfo>? = null

    /**
     * correctListType: "-1" none, "0" wrong, "1" all right, "2" half right. isListener "1" marks a
     * trial (试听) student.
     */
    class StudentCorrectInfo {
        var studentId: String? = null
        var studentName: String? = null
        var iconUrl: String? = null
        var correctListType: String? = null
        var isListener: String? = null
    }
}
