/*
 * Opens ChooseRoleActivity with a teacher whose role map and expired flag are set in the static
 * Constants.teacherInfo. The EXTRA_FROM extra tells the page whether it came from login or from
 * the Mine page. That origin decides whether back is allowed to close it. The expired flag decides
 * whether picking the teacher role returns a result.
 */
package com.soldador.teacherapp.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.soldador.application.Constants
import com.soldador.application.WeexApplication
import com.soldador.bean.TeacherInfoModel
import com.soldador.teacherapp.R
import com.soldador.teacherapp.mysetting.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The role chooser, as login and the Mine page open it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class ChooseRoleTest {

    /**
     * Overwrites the shared static teacherInfo, so each test must call this before building its
     * page. When from is null, the extra is present but null, which is the login case.
     */
    private fun open(expired: String, from: String? = null): ChooseRoleActivity {
        Constants.teacherInfo = TeacherInfoModel().apply {
            roleMap = hashMapOf(2 to "2", 3 to "4")
            accountIsExpired = expired
            currentRole = 2
        }
        val intent = Intent().putExtra(SettingActivity.EXTRA_FROM, from)
        return Robolectric.buildActivity(ChooseRoleActivity::class.java, intent).setup().get()
    }

    @Test
    fun fromLoginThePickedRoleGoesBack() {
        val activity = open("0")
        activity.findViewById<android.view.View>(R.id.btnTeacher).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result carries roleType 2 for the teacher button.
        assertEquals(2, shadowOf(activity).resultIntent.getIntExtra("roleType", 0))
    }

    @Test
    fun anExpiredAccountCannotPickATeacherRole() {
        val activity = open("1")
        activity.findViewById<android.view.View>(R.id.btnTeacher).performClick()
        // Idled so that anything the click posts has run before checking that no result was set.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        assertEquals(null, shadowOf(activity).resultIntent)
    }

    @Test
    fun backLeavesOnlyWhenOpenedFromMine() {
        val fromLogin = open("0")
        fromLogin.onBackPressed()
        assertFalse(fromLogin.isFinishing)
        val fromMine = open("0", "MineFragment")
        fromMine.onBackPressed()
        assertTrue(fromMine.isFinishing)
    }
}
