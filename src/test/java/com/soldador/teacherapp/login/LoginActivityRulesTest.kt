/*
 * Checks LoginActivity's static password rule and role grouping as plain JVM tests, without
 * Robolectric.
 */
package com.soldador.teacherapp.login

import com.soldador.bean.TeacherInfoModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LoginActivityRulesTest {

    /**
     * The length limits are checked at both edges: "a1" plus 16 x is 18 characters and passes, 19
     * fails, and 7 fails. All-letter and all-digit passwords fail, and so does null.
     */
    @Test
    fun passwordNeeds8To18CharactersWithLettersAndDigits() {
        assertTrue(LoginActivity.isCorrectPSW("abc12345"))
        assertTrue(LoginActivity.isCorrectPSW("a1" + "x".repeat(16)))
        assertFalse(LoginActivity.isCorrectPSW("abc1234"))
        assertFalse(LoginActivity.isCorrectPSW("a1" + "x".repeat(17)))
        assertFalse(LoginActivity.isCorrectPSW("abcdefgh"))
        assertFalse(LoginActivity.isCorrectPSW("12345678"))
        assertFalse(LoginActivity.isCorrectPSW(null))
    }

    /**
     * Auth "2" and "3" are joined under key 2 as "2,3", while 1 and 4 map to keys 1 and 3. With no
     * auth at all, the map still holds 2 to "".
     */
    @Test
    fun rolesGroupTeacherAndAssistantUnderTwo() {
        val teacher = TeacherInfoModel().apply { teacherAuth = listOf("1", "2", "3", "4") }
        assertEquals(hashMapOf(1 to "1", 2 to "2,3", 3 to "4"), LoginActivity.getIntegerStringHashMap(teacher))

        val noRoles = TeacherInfoModel().apply { teacherAuth = emptyList() }
        assertEquals(hashMapOf(2 to ""), LoginActivity.getIntegerStringHashMap(noRoles))
    }
}
