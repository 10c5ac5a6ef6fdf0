/*
 * Cuts a Double's string form off at the decimal point; null yields "null".
 */
package com.soldador.util

object StringUtils {
    /**
     * 截去浮点数小数点及之后的部分
     * */
    fun removeZero(d: Double?): String {
        val s = d.toString()
        val dot = s.indexOf(".")
        return if (dot < 0) s else s.substring(0, dot)
    }
}
