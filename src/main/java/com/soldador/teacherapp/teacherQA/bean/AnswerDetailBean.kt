package com.soldador.teacherapp.teacherQA.bean

/**
 * The answer record of one student question (TEACHER:api/app/teacherQA/getQAstudentRecord).
 */
class AnswerDetailBean {
    var qaList: List<AnswerDetai>? = null

    /**
     * One answer. qAstatus: 1 being answered, 0 answered, other values deleted (2 cannot be
     * answered again). type "1" is the teacher's own answer.
     */
    class AnswerDetai {
        var qAId: String? = null
        var userId: String? = null
        var userName: String? = null
        var iconUrl: String? = null
        var type: String? = null
        var qAstatus: Int = 0
        var qATitle: String? = null
        var dateStr: String? = null
        var thumbnailUrl: String? = null
    }
}
