/*
 * A response holding a nullable list of pre-lesson task items plus the lesson's integer
 * identifiers and counters.
 */
package com.soldador.teacherapp.main.bean

/**
 * Every property has a default, so a no-argument constructor also exists.
 */
data class PreLessonTaskResp(
    var beiKeTask: List<PreLessonTaskItemResp>? = null,
    var lessonId: Int = 0,
    var subjectId: Int = 0,
    var bookVersionId: Int = 0,
    var gradeId: Int = 0,
    var period: Int = 0,
    var examAreaId: Int = 0,
    var classTypeId: Int = 0,
    var lessonNum: Int = 0
)
