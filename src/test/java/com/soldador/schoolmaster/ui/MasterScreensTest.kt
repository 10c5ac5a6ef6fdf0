package com.soldador.schoolmaster.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.StubBackendRule
import backend.idleUntil
import backend.signInTeacher
import com.github.mzule.activityrouter.router.Routers
import com.soldador.application.Constants
import com.soldador.application.WeexApplication
import com.soldador.base.utils.SchemeDispatcher
import com.soldador.schoolmaster.ui.mine.OperateHelpActivity
import com.soldador.teacherapp.R
import com.soldador.teacherapp.login.ChooseRoleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * School-master screens against the backend stand-in, opened as the app opens them: the main screen
 * through SchemeDispatcher.changeSchoolMasterRole, the calendar and settings through their
 * ast://schoolMaster routes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class MasterScreensTest {

    @get:Rule
    val backend = StubBackendRule()

    @Before
    fun master() {
        signInTeacher { insId = 7; teacherAuth = listOf("3") }
    }

    /** Follows the route as a tap does, from a caller screen, and starts what it opened. */
    private fun <T : android.app.Activity> route(url: String, type: Class<T>): T {
        val caller = Robolectric.buildActivity(ChooseRoleActivity::class.java).setup().get()
        assertTrue(Routers.open(caller, url))
        val started = shadowOf(caller).nextStartedActivity
        assertEquals(type.name, caller.packageManager.resolveActivity(started, 0)!!.activityInfo.name)
        return Robolectric.buildActivity(type, started).setup().get()
    }

    @Test
    fun changeRoleOpensTheMasterMainWithItsMessageBadge() {
        backend.write("godfather/app/indexApp/getInitData.json",
            "{\"status\":1,\"body\":{\"msgNum\":42,\"hasManager\":1}}")
        val caller = Robolectric.buildActivity(ChooseRoleActivity::class.java).setup().get()
        SchemeDispatcher.getInstance().changeSchoolMasterRole(caller)
        assertEquals(3, Constants.teacherInfo.currentRole)
        val started = shadowOf(caller).nextStartedActivity
        assertEquals(MasterMainActivity::class.java.name, started.component?.className)
        val main = Robolectric.buildActivity(MasterMainActivity::class.java, started).setup().get()
        idleUntil { main.findViewById<TextView>(R.id.tv_num).visibility == View.VISIBLE }
        assertEquals(" 42 ", main.findViewById<TextView>(R.id.tv_num).text.toString())
        assertTrue(backend.requests().lines().any { it.contains("/godfather/app/indexApp/getInitData") && it.contains("insId=7") })
        main.findViewById<View>(R.id.navigation_mine).performClick()
        assertEquals(3, main.findViewById<ViewPager>(R.id.vp_container).currentItem)
    }

    @Test
    fun calendarRouteListsTheMonthsCourses() {
        backend.write("godfather/headmaster/dt/class/calendarList.json",
            "{\"status\":1,\"body\":{\"list\":[{\"classId\":5,\"className\":\"双师数学\",\"date\":\"2026-12-03\"," +
                "\"beginTime\":\"09:00\",\"endTime\":\"10:00\",\"tag\":1,\"status\":1,\"buyStatus\":1}]}}")
        val calendar = route("ast://schoolMaster/calendar", SCourseCalendarActivity::class.java)
        val list = calendar.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1, list.adapter!!.itemCount)
        assertTrue(backend.requests().contains("institutionId=7"))

        calendar.findViewById<View>(R.id.ll_filtrateCourse).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        popup.findViewById<View>(R.id.tv_filt0).performClick()
        idleUntil { backend.requests().contains("type=5") }
        assertTrue(backend.requests().contains("type=5"))
        assertEquals("全部课表", calendar.findViewById<TextView>(R.id.tv_filtrateCourse).text.toString())
    }

    @Test
    fun calendarShowsNoDataForAnEmptyListAndTheErrorViewWhenUnanswered() {
        val calendar = route("ast://schoolMaster/calendar", SCourseCalendarActivity::class.java)
        calendar.findViewById<View>(R.id.rl_switchMode).performClick()
        idleUntil { calendar.findViewById<View>(R.id.ll_netError).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, calendar.findViewById<View>(R.id.ll_netError).visibility)

        backend.write("godfather/headmaster/dt/class/calendarList.json", "{\"status\":1,\"body\":{\"list\":[]}}")
        calendar.findViewById<View>(R.id.tv_reConnect).performClick()
        idleUntil { calendar.findViewById<View>(R.id.layout_noData).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, calendar.findViewById<View>(R.id.layout_noData).visibility)
    }

    @Test
    fun settingsLogoutUnbindsTheMasterDevice() {
        backend.write("godfather/headmaster/app/userdevice/remove.json", "{\"status\":1,\"body\":\"\"}")
        val settings = route("ast://schoolMaster/ssetting", SSettingActivity::class.java)
        settings.findViewById<View>(R.id.rl_logout).performClick()
        val dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
        dialog.findViewById<View>(R.id.dialog_tv_positive).performClick()
        idleUntil { backend.requests().contains("userdevice/remove") }
        assertTrue(backend.requests().contains("/godfather/headmaster/app/userdevice/remove"))
    }

    @Test
    fun operateHelpShowsTheConsultantAndCopiesTheNumber() {
        backend.write("godfather/app/indexApp/getOperationalConsultantData.json",
            "{\"status\":1,\"body\":{\"name\":\"王顾问\",\"telephone\":\"13900000000\"}}")
        val caller = Robolectric.buildActivity(ChooseRoleActivity::class.java).setup().get()
        OperateHelpActivity.start(caller)
        val started = shadowOf(caller).nextStartedActivity
        val help = Robolectric.buildActivity(OperateHelpActivity::class.java, started).setup().get()
        idleUntil { help.findViewById<TextView>(R.id.tv_teacher_name).text.isNotEmpty() }
        assertEquals("王顾问", help.findViewById<TextView>(R.id.tv_teacher_name).text.toString())
        assertTrue(backend.requests().contains("getOperationalConsultantData?insId=7"))

        help.findViewById<View>(R.id.tv_phone).performClick()
        help.callDialog!!.findViewById<View>(R.id.tv_copy)!!.performClick()
        val clipboard = help.getSystemService(android.content.ClipboardManager::class.java)
        assertEquals("13900000000", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun mineTabOpensTheCalendarOfASchoolWithDoubleTeacherData() {
        backend.write("godfather/app/indexApp/getAppIndexData.json",
            "{\"status\":1,\"body\":{\"ssgkData\":{}}}")
        val caller = Robolectric.buildActivity(ChooseRoleActivity::class.java).setup().get()
        SchemeDispatcher.getInstance().gotoSchoolMasterHomePage(caller)
        val main = Robolectric.buildActivity(MasterMainActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        main.findViewById<View>(R.id.navigation_mine).performClick()
        val calendar = main.findViewById<View>(R.id.tv_calendar)
        idleUntil { calendar.visibility == View.VISIBLE }
        calendar.performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(SCourseCalendarActivity::class.java.name,
            main.packageManager.resolveActivity(started, 0)!!.activityInfo.name)
    }

    @Test
    fun homeTabShowsTheHealthScoreAndOnlyTheTabsWithData() {
        backend.write("godfather/app/indexApp/getAppIndexData.json",
            "{\"status\":1,\"body\":{\"healthData\":{\"startScore\":\"86\",\"startRate\":63.8}," +
                "\"noCompleteNumber\":0,\"jsglData\":{},\"ssgkData\":{}}}")
        val caller = Robolectric.buildActivity(ChooseRoleActivity::class.java).setup().get()
        SchemeDispatcher.getInstance().gotoSchoolMasterHomePage(caller)
        val main = Robolectric.buildActivity(MasterMainActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val home = main.supportFragmentManager.fragments.first { it is com.soldador.schoolmaster.ui.home.MasterHomeFragment }.requireView()
        idleUntil { home.findViewById<TextView>(R.id.tv_home_score).text.toString() == "86" }
        assertEquals("86", home.findViewById<TextView>(R.id.tv_home_score).text.toString())
        assertEquals(View.GONE, home.findViewById<View>(R.id.tv_task).visibility)
        assertEquals(2, home.findViewById<ViewPager>(R.id.vp_container).adapter!!.count)
    }
}
