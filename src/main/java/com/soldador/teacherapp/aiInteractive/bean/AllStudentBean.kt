/*
 * Holds one student's name, picture, ids, url and a mutable selection flag that starts unselected.
 */
package com.soldador.teacherapp.aiInteractive.bean

import java.io.Serializable

data class AllStudentBean(
    var studentName: String,
    var profilePicture: String,
    var userId: String,
    var url: String,
    var eventId: String,
    var isSelect: Boolean = false
) : Serializable
