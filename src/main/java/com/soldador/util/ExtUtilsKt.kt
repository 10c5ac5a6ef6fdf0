@file:JvmName("ExtUtilsKt")

package com.soldador.util

import android.text.TextUtils
import com.soldador.teacher.base.request.STConstants

/**
 * Appends a digit derived from the user id, Base64-encodes the result and
 * prefixes the same digit.
 */
fun String.getTeacherEnCodeString(): String {
    val mod = if (!TextUtils.isEmpty(STConstants.userId)) {
        // toInt() throws NumberFormatException when the user id is not numeric.
        STConstants.userId.toInt() % 8
    } else {
        2
    }
    val enCodeStr = "$this$mod"
    val bytes = enCodeStr.toByteArray()
    return "$mod${Base64Utils2.encode(bytes)}"
}

/**
 * Reverses [getTeacherEnCodeString]: drops the leading digit, decodes and
 * removes the trailing digit.
 */
fun String.getTeacherDeCodeString(): String {
    // Expects one leading and one trailing digit; input shorter than one character makes substring
    // throw.
    val decoded = String(Base64Utils2.decode(this.substring(1)))
    return decoded.substring(0, decoded.length - 1)
}
