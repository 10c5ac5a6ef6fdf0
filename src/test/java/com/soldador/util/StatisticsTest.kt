/*
 * Builds the home screen for a teacher whose current role is 2 and whose roles are "2" and "3". It
 * then reads the last at_Home_Role event that GSLogUtil recorded.
 */
package com.soldador.util

import backend.StubBackendRule
import backend.butterKnifeClicksEnabled
import backend.signInTeacher
import com.gsbiloglib.log.GSLogUtil
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** BI logging as the screens call it: the home screen records the teacher's role on the home page's id. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class StatisticsTest {

    @get:Rule
    val backend = StubBackendRule()

    @Test
    fun theHomeScreenRecordsTheTeachersRoleOnItsPage() {
        // ButterKnife click binding is turned on before the activity is built.
        butterKnifeClicksEnabled()
        signInTeacher { currentRole = 2; teacherAuth = listOf("2", "3") }
        // Both read statuses are stored as "1" before MainActivity is built.
        SPUtils.setAssistTipReadStatus("1")
        SPUtils.setAccountAppealingReadStatus("1")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val role = GSLogUtil.getEvents().last { it.key == "at_Home_Role" }
        // Roles "2" and "3" are logged with type click and the value "T+A".
        assertEquals("click" to "T+A", role.type to role.value)
        assertEquals("at_Home", role.pad)
    }
}
