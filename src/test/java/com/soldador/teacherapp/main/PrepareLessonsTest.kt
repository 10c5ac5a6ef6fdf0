/*
 * Drives the prepare-lessons tab of MainActivity and the material screens it starts, against
 * sample answers. Setup signs in with insId 1 and copies answers for the filter chain (subject,
 * saved record, grade, term, book version, class type), the lesson list, visit recording and class
 * recordings. Opening the tab runs the chain one request after another. As the tests expect, an
 * error answer or an empty list stops it before later requests. Tests click a row of the expanded
 * lesson, follow the started intent, build that activity and check its loaded URL, extras or list,
 * and the request log.
 */
package com.soldador.teacherapp.main

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ExpandableListView
import android.widget.TextView
import backend.StubBackendRule
import backend.butterKnifeClicksEnabled
import backend.idleUntil
import backend.nextStarted
import backend.openMainScreen
import backend.signInTeacher
import backend.startServices
import com.easefun.polyvsdk.demo.IjkVideoActivity
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.R
import com.soldador.teacherapp.beikefunction.PDFOnlineLoadingActivity
import com.soldador.teacherapp.beikefunction.PPTH5WebViewActivity
import com.soldador.teacherapp.beikefunction.ReadTestZhentiActivity
import com.soldador.view.WheelDialogFeedback
import com.contrarywind.view.WheelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The 备课 tab of MainActivity against the backend stand-in on the sample data: the saved
 * selection's lesson list, the filter chain's rules and error answers, and a lesson's materials
 * (courseware, exam papers, videos and class recordings) opened from its expanded row.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class PrepareLessonsTest {

    @get:Rule
    val backend = StubBackendRule()

    @Before
    fun sampleData() {
        signInTeacher { insId = 1 }
        butterKnifeClicksEnabled()
        listOf("v1/api/home/moduleList.json", "v1/bkApp/getSubject.json", "api/teacher/getBkInfo.json",
            "AIBkApp/getAIBeiKeStatus.json", "v1/bkApp/getGradeList.json", "v1/bkApp/getPeriodList.json",
            "bkApp/bookVersion/getBookVersionList.json", "v1/bkApp/getClassTypeList.json",
            "v1/bkApp/getLessonInfoNew.json", "api/teacher/addBkRecord.json",
            "v1/bkApp/getClassRecordVideos.json", "api/app/teachingTask/dtGrindVideoResult.json"
        ).forEach { backend.copySample(it) }
    }

    private fun openTab(): MainActivity {
        val main = openMainScreen()
        main.findViewById<View>(R.id.btn_beike).performClick()
        return main
    }

    /**
     * ll_h5 is a row inside an expanded lesson, so once it exists the lessons have arrived and the
     * saved lesson is open.
     */
    private fun openTabWithLessons(): MainActivity = openTab().also { main ->
        idleUntil { main.findViewById<View>(R.id.ll_h5) != null }
    }

    @Test
    fun tabListsTheSavedClassTypesLessonsWithTheSavedLessonOpen() {
        val main = openTab()
        // the tab's view may come only once the pager has run
        idleUntil { (main.findViewById<ExpandableListView>(R.id.ptrex_list)?.expandableListAdapter?.groupCount ?: 0) > 0 }
        val list = main.findViewById<ExpandableListView>(R.id.ptrex_list)

        // The sample lesson list has two groups, and the saved lesson is group 0, which must be
        // expanded.
        assertEquals(2, list.expandableListAdapter.groupCount)
        // the saved record (五年级, 秋季, class type 301, lesson 1) is what the chain asks for
        assertTrue(backend.requests().contains("/v1/bkApp/getLessonInfoNew institutionId=1&userId=10001&classTypeId=301"))
        assertEquals("五年级秋季培优班", main.findViewById<TextView>(R.id.tv_ClassTypeName).text.toString())
        assertTrue(list.isGroupExpanded(0))
        // the chain's spinner, shown again between its requests, is gone with the lessons
        shadowOf(Looper.getMainLooper()).idle()
        // A showing dialog that contains svprogresshud_progress is the chain's spinner, and none
        // may be left showing.
        assertFalse(ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.svprogresshud_progress) != null })
    }

    @Test
    fun choosingAGradeStartsItsTermsAndClearsTheLowerSelections() {
        val main = openTabWithLessons()
        // grade views are numbered 2000 + their index: 四年级
        main.findViewById<TextView>(2000).performClick()
        // The period request carries the chosen grade id 4. The second wait lasts until a lesson
        // request is logged after that point, meaning the chain has run through again.
        idleUntil { backend.requests().contains("getPeriodList insId=1&gradeId=4") }
        idleUntil { backend.requests().lastIndexOf("/v1/bkApp/getLessonInfoNew") > backend.requests().indexOf("gradeId=4") }

        val requests = backend.requests()
        // Only the log after the choice is searched, so requests from the initial chain cannot
        // satisfy these checks.
        val afterChoice = requests.substring(requests.indexOf("gradeId=4"))
        // the book version goes back to 全部 (-1) and the class type to the list's first
        assertTrue(afterChoice.contains("bookVersionId=-1"))
        assertTrue(afterChoice.contains("/v1/bkApp/getLessonInfoNew institutionId=1&userId=10001&classTypeId=301"))
    }

    @Test
    fun errorAnswersStopTheChainWithTheirMessage() {
        // The grade answer carries status 0 and a numeric errorCode; its message is toasted and
        // getPeriodList never follows.
        backend.write("v1/bkApp/getGradeList.json", "{\"status\":0,\"errorCode\":1001,\"errorMessage\":\"年级暂不可用\"}")
        openTab()
        idleUntil { ShadowToast.getTextOfLatestToast() == "年级暂不可用" }
        assertEquals("年级暂不可用", ShadowToast.getTextOfLatestToast())
        assertFalse(backend.requests().contains("getPeriodList"))
    }

    @Test
    fun emptyClassTypesAndEmptyLessonsAreSaidSo() {
        // An empty class-type list toasts and sends no lesson request. Then the sample is restored
        // with an empty lesson list, and refreshUI("") reruns the chain from the fragment until
        // the empty-lessons toast appears.
        backend.write("v1/bkApp/getClassTypeList.json", "{\"status\":1,\"errorCode\":0,\"body\":[]}")
        val main = openTab()
        idleUntil { ShadowToast.getTextOfLatestToast() == "没有相关数据" }
        assertEquals("没有相关数据", ShadowToast.getTextOfLatestToast())
        assertFalse(backend.requests().contains("getLessonInfoNew"))

        backend.copySample("v1/bkApp/getClassTypeList.json")
        backend.write("v1/bkApp/getLessonInfoNew.json", "{\"status\":1,\"errorCode\":0,\"body\":[]}")
        main.prepareLessonsFragment().refreshUI("")
        idleUntil { ShadowToast.getTextOfLatestToast() == "本班型暂无数据!" }
        assertEquals("本班型暂无数据!", ShadowToast.getTextOfLatestToast())
    }

    /**
     * first() throws if no PrepareLessonsFragment is attached, so this is used only after the tab
     * has been opened.
     */
    private fun MainActivity.prepareLessonsFragment() =
        supportFragmentManager.fragments.filterIsInstance<PrepareLessonsFragment>().first()

    @Test
    fun coursewareOpensItsPlayerAndRecordsTheVisit() {
        val main = openTabWithLessons()
        // The courseware row starts PPTH5WebViewActivity and records the visit with
        // courseNoteType=2; the handout test expects courseNoteType=1 for its row.
        main.findViewById<View>(R.id.ll_h5).performClick()
        val started = nextStarted(PPTH5WebViewActivity::class.java.name)!!
        idleUntil { backend.requests().contains("/api/teacher/addBkRecord") }
        assertTrue(backend.requests().contains("courseNoteType=2"))

        val url = started.getStringExtra("url")!!
        // The two-argument assertTrue prints the URL on failure. Building the player then shows
        // its WebView loads exactly the URL in the extra.
        assertTrue(url, url.startsWith("https://kejian.eduplatform.example/courseware/9001/html5.html?playStatus=2"))
        val player = Robolectric.buildActivity(PPTH5WebViewActivity::class.java, started).setup().get()
        assertEquals(url, shadowOf(player.findViewById<WebView>(R.id.wv)).lastLoadedUrl)
    }

    @Test
    fun examPapersOpenTheirPage() {
        val main = openTabWithLessons()
        // The exam-paper row passes zt_id 55, and the page built from that intent loads a page for
        // lesson 9001 in my_webView1.
        main.findViewById<View>(R.id.ll_area).performClick()
        val started = nextStarted(ReadTestZhentiActivity::class.java.name)!!
        assertEquals("55", started.getStringExtra("zt_id"))

        val page = Robolectric.buildActivity(ReadTestZhentiActivity::class.java, started).setup().get()
        assertEquals("https://courseware.example/zhenti/9001.html",
            shadowOf(page.findViewById<WebView>(R.id.my_webView1)).lastLoadedUrl)
    }

    @Test
    fun lessonVideoAsksFirstOffWifiThenPlaysTheLessonsVideos() {
        val main = openTabWithLessons()
        main.findViewById<View>(R.id.ll_video).performClick()
        // The video row shows a confirm dialog first, and only its positive button leads on to the
        // player. The intent carries the video id in "value", and the player shows the title with
        // shilu1 visible.
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(confirm.isShowing)
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        val started = nextStarted(IjkVideoActivity::class.java.name)!!
        assertEquals("vid9001a", started.getStringExtra("value"))
        val player = Robolectric.buildActivity(IjkVideoActivity::class.java, started).setup().get()
        assertEquals("1 小数乘法", player.findViewById<TextView>(R.id.shiluVideoTV).text.toString())
        assertEquals(View.VISIBLE, player.findViewById<View>(R.id.shilu1).visibility)
    }

    @Test
    fun classRecordingListsItsVideosAndReportsTheWatching() {
        val main = openTabWithLessons()
        // The recording row also needs the positive button. The player then requests the
        // recordings for lesson 9001, reports the watching with videoType=1, and lists one group.
        main.findViewById<View>(R.id.ll_pre).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val started = nextStarted(IjkVideoActivity::class.java.name)!!

        val player = Robolectric.buildActivity(IjkVideoActivity::class.java, started).setup().get()
        val playList = player.findViewById<View>(R.id.ll_list).findViewById<ExpandableListView>(R.id.expandablelistview)
        idleUntil { (playList.expandableListAdapter?.groupCount ?: 0) > 0 }
        assertTrue(backend.requests().contains("/v1/bkApp/getClassRecordVideos lessonId=9001"))
        assertTrue(backend.requests().contains("/api/app/teachingTask/dtGrindVideoResult videoType=1&lessonId=9001"))
        assertEquals(1, playList.expandableListAdapter.groupCount)
    }

    /** Runs the download service the app starts and the app's clock, which paces its callbacks. */
    private fun idleDownloadsUntil(done: () -> Boolean) = idleUntil {
        // Each poll starts any services the app has asked for and moves the clock 50 ms so posted
        // callbacks fire; both repeat until done() holds.
        startServices()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        done()
    }

    @Test
    fun handoutIsDownloadedFromItsAddressAndOpened() {
        // The handout file is served at the path the sample lesson points to, and the write
        // permission is granted before the reader opens.
        backend.copySample("handout/9001/j9001.pdf")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = openTabWithLessons()
        main.findViewById<View>(R.id.ll_pdf).performClick()
        val started = nextStarted(PDFOnlineLoadingActivity::class.java.name)!!
        idleUntil { backend.requests().contains("courseNoteType=1") }
        assertTrue(backend.requests().contains("courseNoteType=1"))
        // kejianIds 81 comes from the sample lesson and is passed to the reader as a string extra.
        assertEquals("81", started.getStringExtra("kejianIds"))

        // the reader downloads the handout from its address (the stand-in, through the mock-server
        // setting) and opens the saved file
        val reader = Robolectric.buildActivity(PDFOnlineLoadingActivity::class.java, started).setup().get()
        val progress = reader.findViewById<View>(R.id.rl_progress)
        // rl_progress turns GONE once the file is downloaded and opened. ll_error also stays GONE,
        // and the log shows the GET of the handout path.
        idleDownloadsUntil { progress.visibility == View.GONE }
        assertTrue(backend.requests().contains("GET /handout/9001/j9001.pdf"))
        assertEquals(View.GONE, progress.visibility)
        assertEquals(View.GONE, reader.findViewById<View>(R.id.ll_error).visibility)
    }

    @Test
    fun readerShowsTheErrorForAnEmptyDownloadedFile() {
        // An empty temporary file passed as filePath makes the reader show ll_error at once and
        // hide the progress. The file is deleted only if both checks pass.
        val empty = java.io.File.createTempFile("handout", ".oo")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val intent = Intent(RuntimeEnvironment.getApplication(), PDFOnlineLoadingActivity::class.java)
            .putExtra("filePath", empty.path)
        val reader = Robolectric.buildActivity(PDFOnlineLoadingActivity::class.java, intent).setup().get()
        assertEquals(View.VISIBLE, reader.findViewById<View>(R.id.ll_error).visibility)
        assertEquals(View.GONE, reader.findViewById<View>(R.id.rl_progress).visibility)
        empty.delete()
    }

    @Test
    fun subjectChosenOnTheTitleWheelReloadsTheTab() {
        val main = openTabWithLessons()
        val title = main.findViewById<TextView>(R.id.tv_title_text)
        title.performClick()
        // The title opens a WheelDialogFeedback. Moving the wheel to item 1 and confirming changes
        // the title text and reloads the grade list with subjectId=3.
        val wheel = ShadowDialog.getLatestDialog() as WheelDialogFeedback
        wheel.findViewById<WheelView>(R.id.wheelview).currentItem = 1
        wheel.findViewById<View>(R.id.btn_wheel_dialog_confirm).performClick()

        assertEquals("英语", title.text.toString())
        idleUntil { backend.requests().contains("getGradeList insId=1&teacherId=20001&userId=10001&subjectId=3") }
        assertTrue(backend.requests().contains("getGradeList insId=1&teacherId=20001&userId=10001&subjectId=3"))
    }
}
