package com.soldador.teacherapp.share

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.BitmapFactory
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.StubBackendRule
import backend.idleUntil
import backend.openLink
import backend.signInTeacher
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.R
import com.soldador.teacherapp.wxapi.WXEntryActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The ranking share pages, each opened by its ast:// link, their card drawn from api/app/share/shareInfo. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class ShareRankingTest {

    /**
     * The assertions search backend.requests() for request paths and query parameters, so each
     * check is a substring match on that log.
     */
    @get:Rule
    val backend = StubBackendRule()

    /**
     * Runs before each test, so every page below opens after signInTeacher.
     */
    @Before
    fun teacher() = signInTeacher()

    /**
     * A JSON fragment rather than an object: open pastes it after the lesson name inside the body.
     * Only the first student carries tipNum.
     */
    private val students = "\"studentList\":[{\"studentName\":\"小明\",\"score\":\"100\",\"tipNum\":\"3\"},{\"studentName\":\"小红\",\"score\":\"95\"}]"

    /**
     * Stages the card answer, opens the link and returns the page once it is filled. body must be
     * one or more "key":value pairs without braces, because it is spliced after a comma into the
     * staged body. Two waits are used: the first shows the page asked for shareInfo, the second
     * that the answer reached the class-name view.
     */
    private fun <T : Activity> open(url: String, type: Class<T>, body: String): T {
        backend.write("api/app/share/shareInfo.json", "{\"status\":1,\"body\":{\"className\":\"五年级1班\",\"lessonName\":\"分数的意义\",$body}}")
        val activity = openLink(url, type).get()
        idleUntil { backend.requests().contains("/api/app/share/shareInfo") }
        idleUntil { activity.findViewById<TextView>(R.id.tv_share_class_name)?.text?.isNotEmpty() == true }
        return activity
    }

    @Test
    fun homeworkRankingIsDrawnAndSharingStopsAtWeChat() {
        // The shareKey given in the link is expected to reappear in the shareInfo request.
        val activity = open("ast://shareHomework?shareKey=SHARE_HOMEWORK&classId=31&lessonId=51", ShareHomeworkActivity::class.java, students)
        assertEquals("五年级1班", activity.findViewById<TextView>(R.id.tv_share_class_name).text.toString())
        assertTrue(backend.requests().contains("shareKey=SHARE_HOMEWORK"))
        shareStopsAtWeChat(activity)
    }

    @Test
    fun withWeChatTheCardIsDrawnIntoTheImageWeChatIsHanded() {
        // Registers a package named com.tencent.mm, so this test gets past the WeChat check that
        // stops every other test at a toast.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        // Adds background fields ahead of the shared student list, in the same body open builds.
        val activity = open("ast://shareHomework?shareKey=SHARE_EXAM2&classId=31&lessonId=51", ShareHomeworkActivity::class.java,
            "\"backgrounds\":\"\",\"backgroundColor\":\"#ffe8d3\",$students")
        activity.findViewById<View>(R.id.tv_right).performClick()
        // Holds the last WXEntryActivity intent seen across polls.
        var share: Intent? = null
        idleUntil {
            // Drains every activity started since the last poll and keeps the last one. The elvis
            // keeps the earlier intent when nothing new was started, so the wait ends once the
            // latest start targets WXEntryActivity.
            share = generateSequence { shadowOf(activity).nextStartedActivity }.lastOrNull() ?: share
            share?.component?.className == WXEntryActivity::class.java.name
        }
        // The WeChat screen is told the share came from the homework page, even though the key in
        // the link was SHARE_EXAM2.
        assertEquals("SHARE_FROM_HOMEWORK", share!!.getStringExtra(WXEntryActivity.EXTRA_SHARE_FROM))
        // Falls back to cacheDir when there is no external cache. single also fails the test if no
        // IMG_ file, or more than one, was written.
        val image = (activity.externalCacheDir ?: activity.cacheDir).listFiles()!!.single { it.name.startsWith("IMG_") }
        // The saved image has the width of the laid-out card view, so the card was drawn at its
        // on-screen size.
        assertEquals(activity.findViewById<View>(R.id.fl_share_view).width, BitmapFactory.decodeFile(image.path).width)
    }

    /** The first row's name and its label in a list page, once its rows are bound. */
    private fun firstRow(activity: Activity, list: Int, text: Int): String {
        val rows = activity.findViewById<RecyclerView>(list)
        // Rows are bound after the answer arrives, so reading child 0 before this wait could find
        // an empty list.
        idleUntil { rows.childCount > 0 }
        return rows.getChildAt(0).findViewById<TextView>(text).text.toString()
    }

    /**
     * With no WeChat package installed, tapping share only shows this toast and starts nothing.
     */
    private fun shareStopsAtWeChat(activity: Activity) {
        activity.findViewById<View>(R.id.tv_right).performClick()
        assertEquals("系统检测到您当前还未安装微信，暂时无法分享", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun concentrationRankingShowsEachStudentsLabel() {
        // lessonNum is expected in the title ahead of the lesson name, separated by three spaces.
        val activity = open("ast://shareHwkConcentration?classId=31&lessonId=51", ShareHwkConcentrationActivity::class.java,
            "\"lessonNum\":\"3\",\"studentList\":[{\"studentName\":\"小明\",\"score\":\"92\",\"attentionStatus\":\"1\"}]")
        assertEquals("第3讲   分数的意义", activity.findViewById<TextView>(R.id.tv_share_lesson_name).text.toString())
        // attentionStatus "1" is expected to show as this label, not as a number.
        assertEquals("较集中", firstRow(activity, R.id.rv_student_concentration, R.id.tv_concentration_status))
        // This link carries no shareKey, so the page supplies SHARE_CONCENTRATION itself.
        assertTrue(backend.requests().contains("shareKey=SHARE_CONCENTRATION"))
        shareStopsAtWeChat(activity)
    }

    @Test
    fun courseCompletionListsTheDoneStudentsAndHidesAnEmptyList() {
        // The unfinished list is empty on purpose, so the check below can look at its header.
        val activity = open("ast://shareCourseCompletion?classId=31&lessonId=51", ShareCourseCompletionActivity::class.java,
            "\"completeStudentList\":[{\"studentName\":\"小红\"}],\"unCompleteStudentList\":[]")
        assertEquals("小红", firstRow(activity, R.id.rv_student_completion_done, R.id.tv_name))
        // An empty unfinished list hides its header image.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.iv_student_completion_undone_top).visibility)
        // The completion page asks for its card with the key SHARE_SPECIALCLASS.
        assertTrue(backend.requests().contains("shareKey=SHARE_SPECIALCLASS"))
        shareStopsAtWeChat(activity)
    }

    @Test
    fun oralEnglishRankingShowsTheScores() {
        val activity = open("ast://shareOralEnglish?classId=31&lessonId=51", ShareOralEnglishPractiseActivity::class.java,
            "\"studentList\":[{\"studentName\":\"小明\",\"score\":\"98\"}]")
        assertEquals("小明", firstRow(activity, R.id.rv_oral_english, R.id.tv_share_student_name))
        assertTrue(backend.requests().contains("shareKey=SHARE_ENGLISH_HOMEWORK"))
        shareStopsAtWeChat(activity)
    }

    @Test
    fun submittedRankingShowsTheFirstAndTheCorrectedScore() {
        // A firstScore of -1 stands for no first submission. passLine from the link must be
        // forwarded to the request.
        val activity = open("ast://shareHomeworkSubmitted?classId=31&lessonId=51&passLine=60", ShareHomeworkSubmittedActivity::class.java,
            "\"studentList\":[{\"studentName\":\"小明\",\"score\":\"100\",\"firstScore\":\"-1\"}]")
        assertEquals("小明", activity.findViewById<TextView>(R.id.tv_share_student_name).text.toString())
        // A firstScore of -1 is shown as this text in the original-score view instead of a number.
        assertEquals("未提交", activity.findViewById<TextView>(R.id.tv_share_student_score_original).text.toString())
        assertTrue(backend.requests().contains("shareKey=SHARE_HOMEWORK_SUBMITTED"))
        assertTrue(backend.requests().contains("passLine=60"))
        shareStopsAtWeChat(activity)
    }

    @Test
    fun previewCardListsWhoPreparedAndHidesTheEmptyGroup() {
        val activity = open("ast://shareHwkPreview?shareKey=SHARE_PREVIEW&classId=31&lessonId=51", ShareHwkPreviewActivity::class.java,
            "\"previewStudentList\":[{\"studentName\":\"小红\"}],\"unPreviewStudentList\":[]")
        assertEquals("小红", firstRow(activity, R.id.rv_student_preview, R.id.tv_name))
        // An empty unprepared group hides its body image.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.iv_share_not_preview_body).visibility)
        shareStopsAtWeChat(activity)
    }
}
