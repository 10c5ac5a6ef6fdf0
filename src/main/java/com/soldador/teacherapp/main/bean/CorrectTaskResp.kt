/*
 * Groups a lesson's correction task rows with the lesson's id and number.
 */
package com.soldador.teacherapp.main.bean

data class CorrectTaskResp(
        var correctTask: List<CorrectTaskItemResp>? = null,
        var lessonId: Int = 0,
        var lessonNum: Int = 0
)
