/*
 * Pairs a student id with a path, as held in AttendanceTaskListBean.studentList.
 */
package com.soldador.teacherapp.network.bean

data class StudentItem(val studentId: Int, val path: String) {
}
