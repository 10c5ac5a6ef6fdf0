/*
 * A response wrapping a nullable list of a teacher's classes.
 */
package com.soldador.teacherapp.main.bean

data class TeacherClassListResp(
    var classList: List<ClassListResp>? = null
)
