package com.soldador.bean.prepareLesson

/**
 * Filters of the AI prepare-lesson screen (TEACHER:AIBkApp/getSubjectGradePeriodClassList): the
 * subjects, grades, periods (terms) and classes for the chosen subject/grade/period.
 */
class AILessonList {
    var subjectList: List<SubjectBean> = ArrayList()
    var gradeList: List<GradeBean> = ArrayList()
    var periodList: List<PeriodBean> = ArrayList()
    var classList: List<ClassBean> = ArrayList()

    class SubjectBean {
        var id: Int = 0
        var name: String = ""
    }

    class GradeBean {
        var id: Int = 0
        var name: String = ""
    }

    class PeriodBean {
        var id: Int = 0
        var name: String = ""
    }

    /**
     * isSeled is the class list's own selection flag, not sent by the server.
     */
    class ClassBean {
        var id: Int = 0
        var name: String = ""
        var isSeled: Boolean = false
    }
}
