/*
 * Describes one lesson inside an AttendanceAllHistoryListBean's lessonList.
 */
package com.soldador.teacherapp.network.bean

/**
 * Ids, numbers and student count are Strings here, while attendancePercentage is an Int.
 */
data class LessonItemBean(
    val lessonId: String,
    val lessonNum: String,
    val lessonName: String,
    val studentNum: String,
    val attendancePercentage: Int
)
