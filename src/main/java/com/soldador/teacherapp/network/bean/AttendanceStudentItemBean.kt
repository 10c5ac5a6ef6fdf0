/*
 * Holds one student's attendance row with name, telephone and path.
 */
package com.soldador.teacherapp.network.bean

/**
 * status is a var but still counts in equality, so changing it alters equals and hashCode.
 */
data class AttendanceStudentItemBean(val studentId: Int, val studentName: String, var status: Int, val telephone: String, val path: String) {
}
