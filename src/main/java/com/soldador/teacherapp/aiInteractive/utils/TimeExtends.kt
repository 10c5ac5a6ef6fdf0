/*
 * Formats a nullable seconds count as zero-padded hours:minutes:seconds, capped at 99:59:59; null,
 * zero or negative gives 00:00:00.
 */
package com.soldador.teacherapp.aiInteractive.utils

private const val timeFormat = "%s:%s:%s"

fun Int?.toStringTime() : String {
    var second = 0
    var minute = 0
    var hours = 0
    this?.let {
        if (it > 0) {
            minute = it / 60
            if (minute < 60) {
                second = it % 60
            } else {
                hours = minute / 60
                if (hours > 99) return "99:59:59"
                minute %= 60
                // E.g. 3725: minute 62, hours 1, minute 2, second 3725-3720=5, giving 01:02:05.
                second = it - (hours * 60 * 60 + minute * 60)
            }
        }
    }
    return String.format(timeFormat, unitFormat(hours), unitFormat(minute), unitFormat(second))
}


fun unitFormat(value: Int) : String {
    return if (value in 0..9) "0$value" else "$value"
}
