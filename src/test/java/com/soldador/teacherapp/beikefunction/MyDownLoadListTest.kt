package com.soldador.teacherapp.beikefunction

import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import backend.StubBackendRule
import backend.butterKnifeClicksEnabled
import backend.idleUntil
import backend.nextStarted
import backend.signInTeacher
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
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.btn_beike).performClick()
        // the title's clicks wait for the bottom bar's debounce to pass
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.iv_title_right).performClick()
        val started = nextStarted(MyDownLoadListActivity::class.java.name)
        assertEquals(MyDownLoadListActivity::class.java.name, started?.component?.className)
        return Robolectric.buildActivity(MyDownLoadListActivity::class.java, started).setup().get()
    }

    @Test
    fun downloadedClassIsListedUntilDeleted() {
        // the class row a lesson download writes
        WeexApplication.getApplication().daoSession.classInfoBeanDao
            .insert(ClassInfoBean(null, 301, "M5Q", "五年级培优班", 3, 5, 2, 2))
        val page = openDownloads()
        val list = page.findViewById<ListView>(R.id.lv_downloadlist)
        idleUntil { list.childCount > 0 }
        assertEquals("秋季五年级培优班", list.getChildAt(0).findViewById<TextView>(R.id.tv_name).text.toString())

        page.findViewById<View>(R.id.iv_delete).performClick()
        page.findViewById<View>(R.id.cb_all).performClick()
        page.findViewById<View>(R.id.btn_delete).performClick()
        assertTrue(WeexApplication.getApplication().daoSession.classInfoBeanDao.loadAll().isEmpty())
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.tv_empty).visibility)
    }

    @Test
    fun nothingDownloadedSaysSoAndRefusesTheDeleteMode() {
        val page = openDownloads()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.tv_empty).visibility)
        page.findViewById<View>(R.id.iv_delete).performClick()
        assertEquals(View.GONE, page.findViewById<View>(R.id.rl_delete).visibility)
    }
}
