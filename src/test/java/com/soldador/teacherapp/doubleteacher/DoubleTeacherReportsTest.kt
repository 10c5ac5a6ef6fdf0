/*
 * Reaches both reports the way a script page does: one WXGSTeacherModule bound to a Weex instance
 * on an unstarted CorrectActivity. Each screen the module starts is read back from that host with
 * shadowOf and built from that intent. Tests write canned JSON for the report endpoints, wait with
 * idleUntil until the views show it, and then check formatted text, colours, empty views, toasts
 * and the web screen a tap opens. The statistics screen keeps its two tabs as fragments tagged
 * tab1 and tab2. The appraisal screen asks for one month at a time by yearMonth, starting from
 * last month.
 */
package com.soldador.teacherapp.doubleteacher

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import backend.StubBackendRule
import backend.idleUntil
import backend.signInTeacher
import com.contrarywind.view.WheelView
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.R
import com.soldador.teacherapp.correcthomework.CorrectActivity
import com.soldador.teacherapp.hy.SecondDegradeActivity
import com.soldador.util.DateUtil
import com.soldador.weex.module.WXGSTeacherModule
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.bridge.JSCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The double-teacher reports that a page's script opens: a lesson's statistics
 * (WXGSTeacherModule.showStatistics: the per-question tab, the per-student tab and a student's
 * report, the empty and refused answers) and 双师服务考核 (gotoserviceAssessment: last month's counts
 * and rates, a rate's detail page, another month from the wheel, months with no data).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class DoubleTeacherReportsTest {

    @get:Rule
    val backend = StubBackendRule()

    /** The module as a page hosted by a screen of the app uses it, and that screen. */
    private val host = Robolectric.buildActivity(CorrectActivity::class.java).get()
    /**
     * Binding the Weex instance inside apply makes every module call in these tests start its
     * screens from host.
     */
    private val module = WXGSTeacherModule().apply { mWXSDKInstance = WXSDKInstance(host) }

    /**
     * The JSON's className and times become the screen's title and subtitle, and its lessonId goes
     * into the list requests.
     */
    private fun openStatistics(): CensusActivity {
        signInTeacher()
        module.showStatistics("{\"className\":\"双师一班\",\"classId\":\"7\",\"lessonId\":\"51\",\"times\":\"第3讲\"}",
            object : JSCallback {
                override fun invoke(data: Any?) {}
                override fun invokeAndKeepAlive(data: Any?) {}
            })
        return Robolectric.buildActivity(CensusActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /** The web page screen opened on that script page, with data holding that field. */
    private fun assertWebPage(started: Intent, page: String, field: String) {
        assertEquals(SecondDegradeActivity::class.java.name, started.component!!.className)
        assertTrue(started.getStringExtra("url")!!.endsWith(page))
        assertTrue(started.getStringExtra("data")!!.contains(field))
    }

    /**
     * Each tab fragment has its own listview, so lookups go through the fragment's view and not
     * the activity's.
     */
    private fun list(page: androidx.fragment.app.Fragment) = page.requireView().findViewById<ListView>(R.id.listview)

    @Test
    fun questionsAndStudentsListedAndStudentOpensReport() {
        // The first question carries a correct rate of 0.456 and a sign of 2; the second has only
        // questionMark 1 and no rate.
        backend.write("api/app/record/assistant/list.do.json", "{\"status\":1,\"body\":[" +
            "{\"finalTopicName\":\"第1题\",\"questionCorrect\":0.456,\"sign\":2},{\"finalTopicName\":\"第2题\",\"questionMark\":1}]}")
        backend.write("ghostrider/api/situation/list.do.json", "{\"status\":1,\"body\":[{\"studentId\":41,\"studentName\":\"张三\",\"ratio\":0.8}]}")
        val census = openStatistics()
        assertEquals("双师一班", census.findViewById<TextView>(R.id.tv_title_text).text.toString())
        assertEquals("第3讲", census.findViewById<TextView>(R.id.tv_subtitle).text.toString())
        val rubric = census.supportFragmentManager.findFragmentByTag("tab1")!!
        val trainee = census.supportFragmentManager.findFragmentByTag("tab2")!!
        // Both tabs load on their own, so the test idles until the two adapters hold two questions
        // and one student.
        idleUntil { list(rubric).adapter?.count == 2 && list(trainee).adapter?.count == 1 }
        assertTrue(backend.requests().contains("lessonId=51"))
        val question = list(rubric).adapter.getView(0, null, list(rubric))
        // A rate of 0.456 is shown as 46%.
        assertEquals("46%", question.findViewById<TextView>(R.id.tv_correct).text.toString())
        // The unanswered column shows the question's sign value, 2.
        assertEquals("2", question.findViewById<TextView>(R.id.tv_unans).text.toString())
        // A question with questionMark 1 and no rate shows 未提问 in place of a percentage.
        assertEquals("未提问", list(rubric).adapter.getView(1, null, list(rubric)).findViewById<TextView>(R.id.tv_correct).text.toString())

        // Idling after the click lets the fragment switch run, which shows tab2 and hides tab1.
        census.findViewById<RadioButton>(R.id.rb_second).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(trainee.isVisible && rubric.isHidden)
        val student = list(trainee).adapter.getView(0, null, list(trainee))
        assertEquals("张三", student.findViewById<TextView>(R.id.tv_num).text.toString())
        list(trainee).performItemClick(student, 0, 0)
        // The student's numeric id 41 reaches the report page's data as the string "41".
        assertWebPage(shadowOf(census).nextStartedActivity, "dpreport.web.js", "\"studentId\":\"41\"")
    }

    @Test
    fun emptyAndRefusedAnswersShowTheEmptyViews() {
        backend.write("api/app/record/assistant/list.do.json", "{\"status\":1,\"body\":[]}")
        // The refused answer's errorMessage is what the toast shows.
        backend.write("ghostrider/api/situation/list.do.json", "{\"status\":0,\"errorCode\":\"500\",\"errorMessage\":\"课次不存在\",\"body\":null}")
        val census = openStatistics()
        val rubric = census.supportFragmentManager.findFragmentByTag("tab1")!!.requireView()
        val trainee = census.supportFragmentManager.findFragmentByTag("tab2")!!.requireView()
        // The test waits for both the toast from the student tab and the question tab's empty
        // view.
        idleUntil { ShadowToast.getTextOfLatestToast() == "课次不存在" && rubric.findViewById<View>(R.id.ll_nodata).visibility == View.VISIBLE }
        assertEquals("暂无数据", rubric.findViewById<TextView>(R.id.tv_nodata_text).text.toString())
        // The two tabs use different empty texts, and the student tab also hides its refresh
        // layout.
        assertEquals("暂无答题数据", trainee.findViewById<TextView>(R.id.tv_nodata_text).text.toString())
        assertEquals(View.GONE, trainee.findViewById<View>(R.id.refreshLayout).visibility)
    }

    /**
     * The teacher's name is set at sign-in so the page can show it; the module is called with an
     * empty JSON object and no callback.
     */
    private fun openAppraisal(): PerformanceAppraisalActivity {
        signInTeacher { teacherName = "王老师" }
        module.gotoserviceAssessment("{}", null)
        return Robolectric.buildActivity(PerformanceAppraisalActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    private fun PerformanceAppraisalActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun lastMonthShownAndRateOpensItsDetail() {
        // Counts and rates arrive as strings, and -1 stands for no value, as workHours shows.
        backend.write("api/app/dtAssess/perMonth.json", "{\"status\":1,\"body\":{\"classNums\":\"3\",\"studentNums\":\"40\"," +
            "\"workHours\":\"-1\",\"submitRate\":\"0.8567\",\"correctToRightRate\":\"0.5\",\"serviceScore\":\"92\"}}")
        val page = openAppraisal()
        // The expected month is computed with the same DateUtil calls the page is checked against.
        val lastMonth = DateUtil.getLastMonth(DateUtil.getCurrentTime())
        // The score 92 is shown with the 分 suffix; it is the last field the test waits for.
        idleUntil { page.text(R.id.tv_serviceScore) == "92分" }
        assertTrue(backend.requests().contains("yearMonth=$lastMonth"))
        assertEquals("王老师", page.text(R.id.tv_teacher_name))
        assertEquals("3", page.text(R.id.tv_classNums))
        // The workHours value of -1 is shown as "--".
        assertEquals("--", page.text(R.id.tv_workHours))
        // A submit rate of 0.8567 is shown as 85%.
        assertEquals("85%", page.text(R.id.tv_submitRate))
        // A correct-to-right rate of 0.5 is drawn in data_red.
        assertEquals(page.resources.getColor(R.color.data_red), page.findViewById<TextView>(R.id.tv_correctToRightRate).currentTextColor)

        page.findViewById<View>(R.id.rl_submitRate).performClick()
        // The detail page gets the submit rate as "0.85", two decimals cut from 0.8567.
        assertWebPage(shadowOf(page).nextStartedActivity, "serviceCheck.web.js", "\"submitRate\":\"0.85\"")
    }

    @Test
    fun anotherMonthFromTheWheelAndMonthsWithoutData() {
        // Every field is -1, so the month has no assessment data.
        backend.write("api/app/dtAssess/perMonth.json", "{\"status\":1,\"body\":{\"classNums\":\"-1\",\"studentNums\":\"-1\"," +
            "\"workHours\":\"-1\",\"submitRate\":\"-1\",\"correctToRightRate\":\"-1\",\"serviceScore\":\"-1\"}}")
        val page = openAppraisal()
        // The score row gets its click listener only after the answer arrives, so the test waits
        // for that.
        idleUntil { page.findViewById<View>(R.id.rl_serviceScore).hasOnClickListeners() }
        page.findViewById<View>(R.id.rl_serviceScore).performClick()
        // With no data, tapping the score shows a toast and opens no web page.
        assertEquals("目前还没有考核数据哦~", ShadowToast.getTextOfLatestToast())
        // The safe calls let this pass whether nothing was started or something other than the web
        // screen was.
        assertFalse(shadowOf(page).nextStartedActivity?.component?.className == SecondDegradeActivity::class.java.name)

        // Tapping the month label opens a dialog with a wheel of months.
        page.findViewById<View>(R.id.tv_year_month).performClick()
        val wheel = ShadowDialog.getLatestDialog() as Dialog
        val months = wheel.findViewById<WheelView>(R.id.wheelview)
        // Moving the wheel back one item picks the month before the current choice, which is last
        // month.
        months.currentItem = months.currentItem - 1
        wheel.findViewById<View>(R.id.btn_wheel_dialog_confirm).performClick()
        // The expected month is two months before now.
        val before = DateUtil.getLastMonth(DateUtil.getLastMonth(DateUtil.getCurrentTime()))
        idleUntil { backend.requests().contains("yearMonth=$before") }
        // After confirming, the label shows the chosen month and a request for that month is sent.
        assertEquals(before, page.text(R.id.tv_year_month))
    }
}
