package com.soldador.schoolmaster.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.StubBackendRule
import backend.idleUntil
import backend.signInTeacher
import backend.withText
import com.github.mzule.activityrouter.router.Routers
import com.soldador.application.Constants
import com.soldador.application.WeexApplication
import com.soldador.base.utils.SchemeDispatcher
import com.soldador.schoolmaster.ui.data.DataFragment
import com.soldador.schoolmaster.ui.data.DataThreeFragment
import com.soldador.schoolmaster.ui.home.MasterHomeFragment
import com.soldador.schoolmaster.ui.mine.OperateHelpActivity
import com.soldador.schoolmaster.ui.school.SchoolFragment
import com.soldador.teacherapp.hy.SecondDegradeActivity
import com.soldador.weex.module.SoldadorNavigationModule
import com.soldador.schoolmaster.widgets.smarttab.SmartTabLayout
import com.taobao.weex.bridge.JSCallback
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
import java.io.File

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
        // The insId of 7 is checked later in the request log, as both insId=7 and institutionId=7.
        signInTeacher { insId = 7; teacherAuth = listOf("3") }
    }

    /** Follows the route as a tap does, from a caller screen, and starts what it opened. */
    private fun <T : android.app.Activity> route(url: String, type: Class<T>): T {
        val caller = Robolectric.buildActivity(ChooseRoleActivity::class.java).setup().get()
        assertTrue(Routers.open(caller, url))
        val started = shadowOf(caller).nextStartedActivity
        // resolveActivity goes through the manifest, so the check holds even when the started
        // intent names no component.
        assertEquals(type.name, caller.packageManager.resolveActivity(started, 0)!!.activityInfo.name)
        // The started intent is handed to the new activity so it sees the route's extras.
        return Robolectric.buildActivity(type, started).setup().get()
    }

    @Test
    fun changeRoleOpensTheMasterMainWithItsMessageBadge() {
        backend.write("godfather/app/indexApp/getInitData.json",
            "{\"status\":1,\"body\":{\"msgNum\":42,\"hasManager\":1}}")
        val caller = Robolectric.buildActivity(ChooseRoleActivity::class.java).setup().get()
        // The role change is checked on the shared teacher info before the main screen is built.
        SchemeDispatcher.getInstance().changeSchoolMasterRole(caller)
        assertEquals(3, Constants.teacherInfo.currentRole)
        val started = shadowOf(caller).nextStartedActivity
        assertEquals(MasterMainActivity::class.java.name, started.component?.className)
        val main = Robolectric.buildActivity(MasterMainActivity::class.java, started).setup().get()
        // The badge stays hidden until the init answer arrives; a msgNum of 42 is shown with a
        // space on each side.
        idleUntil { main.findViewById<TextView>(R.id.tv_num).visibility == View.VISIBLE }
        assertEquals(" 42 ", main.findViewById<TextView>(R.id.tv_num).text.toString())
        // The init request must carry the master's insId of 7.
        assertTrue(backend.requests().lines().any { it.contains("/godfather/app/indexApp/getInitData") && it.contains("insId=7") })
        main.findViewById<View>(R.id.navigation_mine).performClick()
        // The mine tab is the fourth page of the main pager, index 3.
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
        // The calendar sends the teacher's insId as institutionId.
        assertTrue(backend.requests().contains("institutionId=7"))

        // The filter opens a popup window; its first entry, tv_filt0, must ask again with type=5
        // and change the filter's label.
        calendar.findViewById<View>(R.id.ll_filtrateCourse).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        popup.findViewById<View>(R.id.tv_filt0).performClick()
        idleUntil { backend.requests().contains("type=5") }
        assertTrue(backend.requests().contains("type=5"))
        assertEquals("全部课表", calendar.findViewById<TextView>(R.id.tv_filtrateCourse).text.toString())
    }

    @Test
    fun calendarScrolledIntoTheNextYearShowsItsJanuary() {
        val calendar = route("ast://schoolMaster/calendar", SCourseCalendarActivity::class.java)
        idleUntil { backend.requests().contains("calendarList") }
        val today = java.util.Calendar.getInstance()
        // One click per remaining month: from month index m (0 for January) it takes 12 - m clicks
        // to reach next January, for example 3 clicks from October, index 9.
        repeat(12 - today.get(java.util.Calendar.MONTH)) { calendar.findViewById<View>(R.id.iv_nextMonth).performClick() }
        assertEquals("${today.get(java.util.Calendar.YEAR) + 1}-01月", calendar.findViewById<TextView>(R.id.tv_currentMonth).text.toString())
    }

    @Test
    fun calendarShowsNoDataForAnEmptyListAndTheErrorViewWhenUnanswered() {
        val calendar = route("ast://schoolMaster/calendar", SCourseCalendarActivity::class.java)
        // Switching mode asks for a calendar that nothing has been written for, which must show
        // the network error view.
        calendar.findViewById<View>(R.id.rl_switchMode).performClick()
        idleUntil { calendar.findViewById<View>(R.id.ll_netError).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, calendar.findViewById<View>(R.id.ll_netError).visibility)

        // Once an empty list is served, the reconnect button asks again, and the no-data layout
        // must appear instead.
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
        // The logout confirmation is the latest alert dialog; its positive button must send the
        // device removal request.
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
        // The consultant is requested with insId 7 as a query parameter.
        assertTrue(backend.requests().contains("getOperationalConsultantData?insId=7"))

        help.findViewById<View>(R.id.tv_phone).performClick()
        // Tapping the phone number opens the activity's call dialog, whose copy entry must put the
        // number on the system clipboard.
        help.callDialog!!.findViewById<View>(R.id.tv_copy)!!.performClick()
        val clipboard = help.getSystemService(android.content.ClipboardManager::class.java)
        assertEquals("13900000000", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun mineTabOpensTheCalendarOfASchoolWithDoubleTeacherData() {
        // With only ssgkData in the index answer, the mine tab is expected to show tv_calendar.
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
        // A score of "86" must appear as text, a noCompleteNumber of 0 keeps tv_task hidden, and
        // the two blocks sent, jsglData and ssgkData, give the home pager two pages.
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

    @Test
    fun homeTabsWithoutThreeStageDataAreLabelledByTheirOwnPages() {
        backend.write("godfather/app/indexApp/getAppIndexData.json",
            "{\"status\":1,\"body\":{\"jsglData\":{},\"ssgkData\":{\"ssWjkkcNum\":2,\"ssZwggtjRate\":50.0,\"ssZwggDzRate\":40.0}}}")
        val home = masterMain().supportFragmentManager.fragments.first { it is MasterHomeFragment }.requireView()
        idleUntil { home.findViewById<ViewPager>(R.id.vp_container).adapter != null }
        // Without sjkData there are just two tabs, labelled by the pages for jsglData and
        // ssgkData.
        assertEquals(listOf("教师管理", "双师概况"), tabTitles(home.findViewById(R.id.tab_layout)))
    }

    /** The master main screen as SchemeDispatcher opens it. */
    private fun masterMain(): MasterMainActivity {
        val caller = Robolectric.buildActivity(ChooseRoleActivity::class.java).setup().get()
        SchemeDispatcher.getInstance().gotoSchoolMasterHomePage(caller)
        return Robolectric.buildActivity(MasterMainActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
    }

    private fun tabTitles(tabs: SmartTabLayout): List<String> {
        // The strip is the layout's first child, and each tab view holds its label in custom_text.
        val strip = tabs.getChildAt(0) as android.view.ViewGroup
        return (0 until strip.childCount).map { strip.getChildAt(it).findViewById<TextView>(R.id.custom_text).text.toString() }
    }

    /**
     * Shared sjkData block for the two data-tab tests; with it, the data tab gets a three-stage
     * page ahead of the others.
     */
    private val sjkData = "\"sjkData\":{\"sjkZtRate\":\"80\",\"sjkTjRate\":\"-1\",\"sjkDzRate\":\"50\"}"

    @Test
    fun dataTabShowsAPageForEachDataBlockAndRendersTheFirst() {
        backend.write("godfather/app/indexApp/getAppIndexData.json", "{\"status\":1,\"body\":{$sjkData,\"jsglData\":{}}}")
        val main = masterMain()
        main.findViewById<View>(R.id.navigation_date).performClick()
        val data = main.supportFragmentManager.fragments.first { it is DataFragment }.requireView()
        idleUntil { data.findViewById<ViewPager>(R.id.vp_container).adapter != null }
        // The main pager moves to the data tab, index 1.
        assertEquals(1, main.findViewById<ViewPager>(R.id.vp_container).currentItem)
        assertEquals(listOf("三阶课运营", "教学管理", "教师管理"), tabTitles(data.findViewById(R.id.mTabLayout)))
        // The first data page writes its HTML into the app's files directory, and that file must
        // point at the threeStageClassDetail bundle.
        val page = File(main.filesDir, "threeStageClassDetailstaticHtml.html")
        idleUntil { page.exists() }
        assertTrue(page.readText().contains("JsBundle/threeStageClassDetail.web.js\""))
    }

    @Test
    fun homeLinkOpensItsDataPageAndTheLeftPageHearsOfIt() {
        backend.write("godfather/app/indexApp/getAppIndexData.json", "{\"status\":1,\"body\":{$sjkData,\"jsglData\":{}}}")
        val main = masterMain()
        val data = main.supportFragmentManager.fragments.first { it is DataFragment }.requireView()
        val dataPager = data.findViewById<ViewPager>(R.id.vp_container)
        idleUntil { dataPager.adapter != null }
        val answers = ArrayList<Any>()
        // The JSCallback given here is expected to be held in DataThreeFragment.callback; it is
        // cleared in finally so it does not carry over into other tests.
        SoldadorNavigationModule().gsmasterDisCoverLayer("{}", object : JSCallback {
            override fun invoke(data: Any) { answers.add(data) }
            override fun invokeAndKeepAlive(data: Any) { answers.add(data) }
        })
        try {
            val home = main.supportFragmentManager.fragments.first { it is MasterHomeFragment }.requireView()
            // The home page's more link must move the main pager to the data tab and the data
            // pager to its second page, and the held callback must answer WX_SUCCESS exactly once.
            home.findViewById<View>(R.id.tv_home_more).performClick()
            assertEquals(1, main.findViewById<ViewPager>(R.id.vp_container).currentItem)
            assertEquals(1, dataPager.currentItem)
            assertEquals(listOf("WX_SUCCESS"), answers)
        } finally {
            DataThreeFragment.callback = null
        }
    }

    /**
     * Builds one task as JSON; the id also sets logoType and the description.
     */
    private fun task(name: String, id: Int, done: Boolean) =
        "{\"name\":\"$name\",\"id\":$id,\"description\":\"说明$id\",\"logoType\":$id,\"taskComplete\":$done}"

    @Test
    fun schoolTabGroupsTheTasksAndATaskOpensItsDetails() {
        backend.write("godfather/app/indexApp/findSchoolTaskList.json", "{\"status\":1,\"body\":{" +
            "\"tsm\":{\"flag\":true,\"list\":[${task("开设体验课", 1, true)},${task("招募教师", 2, false)}]}," +
            "\"cts\":{\"list\":[${task("双师备课", 19, false)}]}}}")
        val main = masterMain()
        main.findViewById<View>(R.id.navigation_school).performClick()
        val school = main.supportFragmentManager.fragments.first { it is SchoolFragment }.requireView()
        val pager = school.findViewById<ViewPager>(R.id.vp_container)
        idleUntil { pager.adapter != null }
        assertEquals(listOf("新校进阶", "双师养成"), tabTitles(school.findViewById(R.id.mTabLayout)))
        // The school pager is expected to open on its second page, index 1.
        assertEquals(1, pager.currentItem)
        val firstList = (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(0).requireView()
            .findViewById<RecyclerView>(R.id.rv_list)
        // Four rows are expected: a header with the undone task, then a header with the done one,
        // the reverse of their order in the JSON.
        idleUntil { firstList.childCount == 4 }
        assertEquals(listOf("待完成", "招募教师", "已完成", "开设体验课"),
            (0 until firstList.childCount).map { firstList.getChildAt(it).findViewById<TextView>(R.id.tv_task_tittle).text.toString() })

        // withText finds the task's label; climbing parents up to the direct child of the
        // RecyclerView gives the row that takes the click.
        var row = withText(pager, "双师备课")!!
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(SecondDegradeActivity::class.java.name, started.component?.className)
        assertTrue(started.getStringExtra("url")!!.endsWith("taskdetails.web.js"))
        // The task detail opens in the H5 host with taskdetails.web.js, and the task id 19 is
        // passed in its data.
        assertTrue(started.getStringExtra("data")!!.contains("\"taskId\":19"))
    }

    @Test
    fun schoolTabWithOnlyDoubleTeacherTasksTitlesThemSo() {
        // With an empty tsm list, only the cts group gets a tab.
        backend.write("godfather/app/indexApp/findSchoolTaskList.json", "{\"status\":1,\"body\":{" +
            "\"tsm\":{\"list\":[]},\"cts\":{\"list\":[${task("双师备课", 3, true)}]}}}")
        val main = masterMain()
        main.findViewById<View>(R.id.navigation_school).performClick()
        val school = main.supportFragmentManager.fragments.first { it is SchoolFragment }.requireView()
        idleUntil { school.findViewById<ViewPager>(R.id.vp_container).adapter != null }
        assertEquals(listOf("双师养成"), tabTitles(school.findViewById(R.id.mTabLayout)))
    }
}
