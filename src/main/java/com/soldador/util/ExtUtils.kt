/*
 * Companion functions that delegate to the String encode and decode extensions.
 */
package com.soldador.util

class ExtUtils {

    companion object {
        fun getTeacherEnCodeString(str: String) = str.getTeacherEnCodeString()

        fun getTeacherDeCodeString(str: String) = str.getTeacherDeCodeString()
    }
}
