/*
 * Holds one nullable string, editSuccess, that callers set and read.
 */
package com.soldador.teacherapp.teacherQA.bean

class EditFinishEvent {
    var editSuccess: String? = null
}
