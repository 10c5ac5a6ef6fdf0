/*
 * A response with a nullable list of study tasks for one lesson.
 */
package com.soldador.teacherapp.main.bean

data class StudyTaskResp(
    var studySituationTask: List<StudyTaskItemResp>? = null,
    var lessonId: Int = 0,
    var lessonNum: Int = 0
)
