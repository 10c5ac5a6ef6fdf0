package com.soldador.bean

import java.io.Serializable

/**
 * One file of a lesson (LessonInfo's courseNotes, jiaoans, videos and shilus): the courseware or
 * handout stored under filePath/saveName, or a Polyv video by polyvId.
 */
class CourseNote : Serializable {
    var id: Int? = null
    var noteName: String? = null
    var saveName: String? = null
    var realName: String? = null
    var type: String? = null
    var filePath: String? = null
    var length: Int? = null
    var polyvId: String? = null

    companion object {
        private const val serialVersionUID = 1L
    }
}
