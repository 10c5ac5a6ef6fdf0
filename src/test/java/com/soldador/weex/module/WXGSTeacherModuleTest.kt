/*
 * Checks screens that WXGSTeacherModule opens from a page hosted by CorrectActivity. Each test
 * captures the intent the module starts, builds the real screen from it, and drives that screen.
 * StubBackendRule answers a request with a JSON file written under the matching path and records
 * each request, so tests can check what was asked for. Loading happens asynchronously, so tests
 * poll with idleUntil before they read views. The failure test instead points the app at a local
 * port that nothing listens on, so the error view of the opened screen has to take over.
 */
package com.soldador.weex.module

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.StubBackendRule
import base.app.com.soldador.shakeconfigcenter.SharedPreferenceUtil
import backend.idleUntil
import backend.signInTeacher
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.R
import com.soldador.teacherapp.correcthomework.CorrectActivity
import com.soldador.teacherapp.correcthomework.EnglishLessonDetailActivity
import com.soldador.teacherapp.native_hwk.BigPicActivity
import com.soldador.teacherapp.voice.VoiceCenterActivity
import com.taobao.weex.WXSDKInstance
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
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket

/**
 * Screens that the pages open through the teacher module: the oral-practice statistics and the
 * big picture viewer, each answered by the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class WXGSTeacherModuleTest {

    @get:Rule
    val backend = StubBackendRule()

    /** The module as a page hosted by a screen of the app uses it. */
    private fun moduleOnAPage(): Pair<WXGSTeacherModule, CorrectActivity> {
        // The host is only built, not set up; it serves as the context whose started activities
        // the test reads.
        val host = Robolectric.buildActivity(CorrectActivity::class.java).get()
        // Each call returns a new module and host pair, so activities started in one test cannot
        // show up in another.
        return WXGSTeacherModule().apply { mWXSDKInstance = WXSDKInstance(host) } to host
    }

    @Test
    fun englishCheckShowsTheClassStatisticsByStudentAndByQuestion() {
        signInTeacher()
        // The file path is the request path plus .json, and the request check below looks for that
        // path. A submitRate and avgScore of 0 and a second student of type 0 set up the checks
        // that follow.
        backend.write("api/app/englishHomework/getClassStatisticalData.json", "{\"status\":1,\"body\":{\"classId\":301," +
            "\"lessonId\":501,\"isDoubleClass\":0,\"className\":\"五年级英语B班\",\"teachingTime\":[],\"lessonNum\":5," +
            "\"lessonName\":\"Unit 5\",\"submitRate\":0,\"avgScore\":0,\"studentList\":[{\"studentId\":\"7001\"," +
            "\"studentName\":\"李小明\",\"type\":1,\"axxScore\":88},{\"studentId\":\"7002\",\"studentName\":\"张小红\",\"type\":0}]," +
            "\"questionList\":[{\"type\":1,\"list\":[{\"questionId\":1,\"serialNumber\":\"1\",\"axxScore\":88,\"status\":1}]}]}}")
        val (module, host) = moduleOnAPage()
        // The callback is null: the call is judged only by the screen it starts.
        module.gotoEnglishCheck("{\"classId\":\"301\",\"lessonId\":\"501\"}", null)

        // The captured intent is replayed into a real EnglishLessonDetailActivity, so the screen
        // loads with exactly the extras the module put on it.
        val screen = Robolectric.buildActivity(EnglishLessonDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The class name fills in only once the statistics answer has been bound, so this wait
        // covers the load.
        idleUntil { screen.findViewById<TextView>(R.id.tv_class_name).text.isNotEmpty() }
        assertTrue(backend.requests().contains("/api/app/englishHomework/getClassStatisticalData"))
        // lessonNum 5 from the answer becomes the lesson label.
        assertEquals("第5讲", screen.findViewById<TextView>(R.id.tv_lesson_number).text.toString())
        // nothing submitted: the average score shows as --
        assertEquals("--", screen.findViewById<TextView>(R.id.tv_statistic_spoken_average_score).text.toString())
        // The pager holds two pages, one listing the students and one holding the question grid;
        // both are driven below.
        assertEquals(2, screen.findViewById<ViewPager>(R.id.vp_class_statistic).adapter!!.count)

        val students = screen.findViewById<RecyclerView>(R.id.rv_student_already_corrected)
        // Both entries of studentList are bound as rows in list order, so index 0 is the scored
        // student and index 1 is the one with type 0.
        idleUntil { students.childCount == 2 }
        // The type 0 student has no score, and the tap is expected to show the toast checked on
        // the next line.
        students.getChildAt(1).performClick()
        assertEquals("该学生尚未提交", ShadowToast.getTextOfLatestToast())
        // The student of type 1 with a score of 88 opens VoiceCenterActivity in its per-student
        // form, not the question form.
        students.getChildAt(0).performClick()
        val student = Robolectric.buildActivity(VoiceCenterActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        assertFalse(student.isQuestionStatisticPage())
        assertEquals("口语练习  李小明", student.findViewById<TextView>(R.id.tv_title_text).text.toString())

        // a question of the grid opens 口语练习 by question at that question
        val grid = screen.findViewById<RecyclerView>(R.id.rv_question_statistic)
        // The inner list of a grid row is bound after the outer row, so the wait reaches into it
        // until its single question is present.
        idleUntil { grid.getChildAt(0)?.findViewById<RecyclerView>(R.id.rv_statistical_inner)?.childCount == 1 }
        grid.getChildAt(0).findViewById<RecyclerView>(R.id.rv_statistical_inner).getChildAt(0).performClick()
        val intent = shadowOf(screen).nextStartedActivity
        val question = Robolectric.buildActivity(VoiceCenterActivity::class.java, intent).setup().get()
        assertTrue(question.isQuestionStatisticPage())
        assertEquals("口语练习  第5讲", question.findViewById<TextView>(R.id.tv_title_text).text.toString())
        // The questionId of 1 from the answer travels to the question view as a string extra.
        assertEquals("1", intent.getStringExtra("questionId"))
    }

    @Test
    fun failedStatisticsOfferARetry() {
        // the request can't connect: nothing listens where the app is pointed
        val closedPort = ServerSocket(0).use { it.localPort }
        // This is written before gotoEnglishCheck, so the statistics request made by the opened
        // screen goes to the closed port.
        SharedPreferenceUtil.getInstance().setStringDataIntoSP("GSConfig", "MOCK_SERVER_IP", "127.0.0.1:$closedPort")
        val (module, host) = moduleOnAPage()
        module.gotoEnglishCheck("{\"classId\":\"301\",\"lessonId\":\"501\"}", null)
        val screen = Robolectric.buildActivity(EnglishLessonDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val error = screen.findViewById<View>(R.id.cl_error_ui)
        idleUntil { error.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, error.visibility)
        // When the load fails, the content area is hidden, so only the error view shows.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ll_content).visibility)
    }

    @Test
    fun enlargedPictureOpensTheViewer() {
        val (module, host) = moduleOnAPage()
        // answerResult carries the picture address, which the module hands on unchanged as
        // EXTRA_BIG_PIC_URL.
        module.enlargePict("{\"answerResult\":\"https://storage.uploads.example/answer.jpg\"}", null)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals("https://storage.uploads.example/answer.jpg", intent.getStringExtra("EXTRA_BIG_PIC_URL"))
        val viewer = Robolectric.buildActivity(BigPicActivity::class.java, intent).setup().get()
        // The viewer builds from that intent alone and shows its fixed title.
        assertEquals("查看图片", viewer.findViewById<TextView>(R.id.tv_title_text).text.toString())
    }
}
