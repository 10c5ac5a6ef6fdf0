/*
 * Summarises attendance for one class lesson: total and attending student counts, a whole-number
 * percentage, and the class's students as StudentItem entries.
 */
package com.soldador.teacherapp.network.bean

import java.util.ArrayList

/**
 * nextDateStr is typed Long, unlike the String date fields.
 */
data class AttendanceTaskListBean(
    val classId: Int,
    val className: String,
    val lessonId: Int,
    val lessonNum: Int,
    val dateStr: String,
    val timeStr: String,
    val weekStr: String,
    val studentNum: Int,
    val attendanceStudentNum: Int,
    val attendancePercentage: Int,
    val nextDateStr: Long,
    val studentList: ArrayList<StudentItem>
)
