/*
 * Pins toStringTime's seconds-to-HH:mm:ss format, which maps null and negative input to zero and
 * caps at 99:59:59. It also pins removeZero, which drops the fraction toward zero, so -2.5 gives
 * -2.
 */
package com.soldador.teacherapp.aiInteractive.utils

import com.soldador.util.StringUtils
import org.junit.Assert.assertEquals
import org.junit.Test

class TimeExtendsTest {

    @Test
    fun secondsFormatAsClockAndClamp() {
        assertEquals("00:00:00", (null as Int?).toStringTime())
        assertEquals("00:00:00", (-5).toStringTime())
        assertEquals("00:01:40", 100.toStringTime())
        assertEquals("01:02:05", 3725.toStringTime())
        // 100 × 3600 = 360000 s is 100 hours, past two hour digits, so the result is capped.
        assertEquals("99:59:59", (100 * 3600).toStringTime())
    }

    @Test
    fun removeZeroCutsTheFraction() {
        assertEquals("3", StringUtils.removeZero(3.7))
        assertEquals("-2", StringUtils.removeZero(-2.5))
    }
}
