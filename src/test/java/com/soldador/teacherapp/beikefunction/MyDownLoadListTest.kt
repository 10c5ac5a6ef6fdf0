/*
 * Tests the downloads screen that opens from the title icon of the 备课 tab. It covers listing rows
 * of the class download table, deleting them, and a full path from downloading a lesson on the tab
 * to opening its handout offline. Each test signs in a teacher with insId 1, enables ButterKnife
 * clicks and serves the home module list before the main screen opens. openDownloads clicks the
 * tab and then the title icon, and builds the screen from the intent that was started. Downloads
 * are kept in the app's daoSession, so tests seed the classInfoBean table directly and read the
 * courseWare table afterwards.
 */
package com.soldador.teacherapp.beikefunction

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import backend.StubBackendRule
import backend.butterKnifeClicksEnabled
import backend.idleUntil
import backend.nextStarted
import backend.openMainScreen
import backend.signInTeacher
import backend.startServices
import com.soldador.application.WeexApplication
import com.soldador.bean.ClassInfoBean
import com.soldador.teacherapp.R
import com.soldador.teacherapp.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * My downloads, opened from the title icon of the 备课 tab: the downloaded classes of the download
 * tables, and deleting them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class MyDownLoadListTest {

    @get:Rule
    val backend = StubBackendRule()

    @Before
    fun teacher() {
        signInTeacher { insId = 1 }
        butterKnifeClicksEnabled()
        backend.copySample("v1/api/home/moduleList.json")
    }

    private fun openDownloads(): MyDownLoadListActivity {
        val main = openMainScreen()
        main.findViewById<View>(R.id.btn_beike).performClick()
        // the title's clicks wait for the bottom bar's debounce to pass
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.iv_title_right).performClick()
        // The compare uses a null-safe chain, so the assert fails with a plain mismatch when the
        // click started no activity or a different one.
        val started = nextStarted(MyDownLoadListActivity::class.java.name)
        assertEquals(MyDownLoadListActivity::class.java.name, started?.component?.className)
        return Robolectric.buildActivity(MyDownLoadListActivity::class.java, started).setup().get()
    }

    @Test
    fun downloadedClassIsListedUntilDeleted() {
        // the class row a lesson download writes
        WeexApplication.getApplication().daoSession.classInfoBeanDao
            .insert(ClassInfoBean(null, 301, "M5Q", "五年级培优班", 3, 5, 2, 2))
        // The inserted row is class 301 named 五年级培优班, and it is the only source of the row the
        // list shows below.
        val page = openDownloads()
        val list = page.findViewById<ListView>(R.id.lv_downloadlist)
        // The list fills after the screen reads the table, so the test waits for a row before
        // reading its text.
        idleUntil { list.childCount > 0 }
        // The row text is not the stored name alone: the screen shows 秋季 in front of 五年级培优班.
        assertEquals("秋季五年级培优班", list.getChildAt(0).findViewById<TextView>(R.id.tv_name).text.toString())

        // Delete mode, select all, then confirm. After that the table must be empty and the empty
        // view shown.
        page.findViewById<View>(R.id.iv_delete).performClick()
        page.findViewById<View>(R.id.cb_all).performClick()
        page.findViewById<View>(R.id.btn_delete).performClick()
        assertTrue(WeexApplication.getApplication().daoSession.classInfoBeanDao.loadAll().isEmpty())
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.tv_empty).visibility)
    }

    @Test
    fun lessonDownloadedFromTheTabOpensItsHandoutOffline() {
        // These sample responses serve the calls the tab and the lesson download make, including
        // the courseware and handout files the download fetches.
        listOf("v1/bkApp/getSubject.json", "api/teacher/getBkInfo.json", "AIBkApp/getAIBeiKeStatus.json",
            "v1/bkApp/getGradeList.json", "v1/bkApp/getPeriodList.json", "bkApp/bookVersion/getBookVersionList.json",
            "v1/bkApp/getClassTypeList.json", "v1/bkApp/getLessonInfoNew.json", "handout/9001/j9001.pdf",
            "courseware/9001.mob").forEach { backend.copySample(it) }
        val main = openMainScreen()
        main.findViewById<View>(R.id.btn_beike).performClick()
        // The download control shows up only after the tab has loaded its lesson data.
        idleUntil { main.findViewById<View>(R.id.ll_download) != null }
        main.findViewById<View>(R.id.ll_download).performClick()
        // the lesson's courseware and handout come from the stand-in, through the download service
        idleUntil {
            // Each pass calls startServices and advances the main looper by 50 ms, repeating until
            // both file requests appear in the log.
            startServices()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            backend.requests().contains("GET /courseware/9001.mob") && backend.requests().contains("GET /handout/9001/j9001.pdf")
        }
        // Once both files have been requested, the courseware table holds two rows.
        assertEquals(2, WeexApplication.getApplication().daoSession.courseWareBeanDao.loadAll().size)

        // My downloads lists the class; its lessons page marks the handout done and opens it offline
        val downloads = openDownloads()
        val classes = downloads.findViewById<ListView>(R.id.lv_downloadlist)
        idleUntil { classes.childCount > 0 }
        // The row's own ll_download opens the lessons page for that class.
        classes.getChildAt(0).findViewById<View>(R.id.ll_download).performClick()
        val detail = Robolectric.buildActivity(MyDownLoadDetailListActivity::class.java,
            nextStarted(MyDownLoadDetailListActivity::class.java.name)).setup().get()
        val lessons = detail.findViewById<ListView>(R.id.lv_downloadlist)
        // The handout's done mark comes after the service work, so the same pass of services and
        // looper repeats until it is visible.
        idleUntil {
            startServices()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            lessons.childCount > 0 && lessons.getChildAt(0).findViewById<View>(R.id.iv_word_ok).visibility == View.VISIBLE
        }
        val row = lessons.getChildAt(0)
        assertEquals("小数乘法", row.findViewById<TextView>(R.id.tv_name).text.toString())
        row.findViewById<View>(R.id.iv_word).performClick()
        val reader = nextStarted(PDFOnlineLoadingActivity::class.java.name)
        // The reader gets a path ending in j9001.oo, not the downloaded .pdf name, so it opens a
        // file stored on the device rather than a URL.
        assertTrue(reader!!.getStringExtra("filePath")!!.endsWith("j9001.oo"))
    }

    @Test
    fun nothingDownloadedSaysSoAndRefusesTheDeleteMode() {
        // With an empty table the empty view shows, and tapping the delete icon leaves the delete
        // bar hidden.
        val page = openDownloads()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.tv_empty).visibility)
        page.findViewById<View>(R.id.iv_delete).performClick()
        assertEquals(View.GONE, page.findViewById<View>(R.id.rl_delete).visibility)
    }
}
