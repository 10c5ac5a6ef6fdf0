/*
 * Holds one class's dated attendance history entry together with the lessons it covers.
 */
package com.soldador.teacherapp.network.bean

import java.util.ArrayList

/**
 * isShowExp is a constructor property, so toggling it changes this object's equals and hashCode
 * results.
 */
data class AttendanceAllHistoryListBean(
    val classId: String,
    val className: String,
    val dateStr: String,
    val timeStr: String,
    val weekStr: String,
    val lessonList: ArrayList<LessonItemBean>,
    var isShowExp: Boolean = false
)
