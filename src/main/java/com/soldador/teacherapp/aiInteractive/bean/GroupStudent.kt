package com.soldador.teacherapp.aiInteractive.bean

import java.io.Serializable

/**
 * One group of the in-class grouping, or the voice lottery state, as the class socket sends it
 * (Gson fills it from the "data" of the CLASS_GROUP, CLASS_GROUP_INFO and VOICELOTTERY_* frames).
 * Serializable because the sheets get it through their arguments.
 */
class GroupStudent : Serializable {
    var interactId: String? = null
    var courseId: String? = null
    var classId: String? = null
    var groupName: String? = null
    var userIdList: ArrayList<Student>? = null

    /**
     * Voice lottery: the step the web side is at ("main", "showWords", "showToast",
     * "showStudents"), the student picked so far, 1 when the prize is given without drawing words,
     * the words to draw from and those already drawn.
     */
    var stage: String? = null
    var selectMan: Student? = null
    var dtqType: Int? = null
    var words: List<String>? = null
    var selectedWords: List<String>? = null

    /**
     * A student of the class. choose is local state of the pickers and is sent back with the
     * student when groups are divided.
     */
    class Student : Serializable {
        var userId: String = ""
        var studentId: String? = null
        var userName: String? = null
        var studentName: String? = null
        var profilePicture: String? = null
        var score: String? = null
        var choose: Boolean = false
    }
}
