/*
 * Holds a nullable list of per-student question records. Each StudentAnswer keeps private fields
 * that are reached only through explicit get and set methods, not Kotlin properties.
 */
package com.soldador.teacherapp.teacherQA.bean

class StudentAnswerBean {

    /**
     * Stays null until it is assigned, so readers must tell null apart from an empty list.
     */
    var studentList: List<StudentAnswer>? = null

    /**
     * As an inner class, each StudentAnswer is bound to an enclosing StudentAnswerBean and can
     * only be built from one, e.g. bean.StudentAnswer(). Every field starts null except qAstatus.
     */
    inner class StudentAnswer {
        private var studentId: String? = null
        private var studentQATitle: String? = null
        private var studentQAId: String? = null
        /**
         * This is the only non-nullable field. It reads 0 until setQAstatus is called.
         */
        private var qAstatus: Int = 0
        private var iconUrl: String? = null
        private var studentName: String? = null
        private var dateStr: String? = null

        fun getStudentId(): String? {
            return studentId
        }

        fun setStudentId(studentId: String?) {
            this.studentId = studentId
        }

        fun getStudentQATitle(): String? {
            return studentQATitle
        }

        fun setStudentQATitle(studentQATitle: String?) {
            this.studentQATitle = studentQATitle
        }

        fun getStudentQAId(): String? {
            return studentQAId
        }

        fun setStudentQAId(studentQAId: String?) {
            this.studentQAId = studentQAId
        }

        fun getQAstatus(): Int {
            return qAstatus
        }

        fun setQAstatus(qAstatus: Int) {
            this.qAstatus = qAstatus
        }

        fun getIconUrl(): String? {
            return iconUrl
        }

        fun setIconUrl(iconUrl: String?) {
            this.iconUrl = iconUrl
        }

        fun getStudentName(): String? {
            return studentName
        }

        fun setStudentName(studentName: String?) {
            this.studentName = studentName
        }

        fun getDateStr(): String? {
            return dateStr
        }

        fun setDateStr(dateStr: String?) {
            this.dateStr = dateStr
        }
    }
}
