/*
 * Tab identifiers, each carrying an integer equal to its ordinal.
 */
package com.soldador.teacherapp.main.bean

enum class TabIndex(val value: Int) {
    CORRECT(0),
    STUDY(1),
    PRE_LESSON(2)

}
