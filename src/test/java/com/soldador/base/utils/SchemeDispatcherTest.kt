/*
 * Drives SchemeDispatcher.jumpPage from a real SecondDegradeActivity built by Robolectric, then
 * inspects the activity that page started, read through its shadow after each call. The first test
 * checks a JSON link to a web bundle: it must reach the H5 host with the host prefix added to the
 * url, with the other JSON fields plus a messageType of 0 passed as data, and with request code
 * 103. The second test feeds several links in a row to the same page. Each read takes the next
 * recorded start, so each check sees only what the call before it started.
 */
package com.soldador.base.utils

import android.content.Intent
import backend.screenOf
import com.alibaba.fastjson.JSONObject
import com.soldador.application.Constants
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.hy.SecondDegradeActivity
import com.soldador.teacherapp.rn.GSReactActivity
import com.soldador.teacherapp.teacherQA.TeacherQAClassListActivity
import com.soldador.teacherapp.voice.VoiceCenterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Links resolved by SchemeDispatcher.jumpPage as a page hands them over: a JSON link to an H5
 * page, to the oral-practice screens or to a React Native page, and a plain route through the
 * manifest's filters.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class SchemeDispatcherTest {

    /**
     * The host page is created and set up once per test instance with its own url extra, so
     * jumpPage always has a live activity to start from.
     */
    private val page = Robolectric.buildActivity(SecondDegradeActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), SecondDegradeActivity::class.java).putExtra("url", "classes.web.js")).setup().get()

    /**
     * Takes the next start that the page recorded; null means the last call started nothing, which
     * the empty-url check relies on.
     */
    private fun started() = shadowOf(page).nextStartedActivityForResult

    @Test
    fun jsonLinkToAWebPageOpensTheH5HostWithTheLinkAsItsData() {
        SchemeDispatcher.jumpPage(page, "{\"url\":\"taskdetails.web.js\",\"taskId\":12}")
        val opened = started()
        assertEquals(SecondDegradeActivity::class.java.name, opened.intent.component!!.className)
        assertEquals(Constants.H5FileHttpString + "taskdetails.web.js", opened.intent.getStringExtra("url"))
        val data = JSONObject.parseObject(opened.intent.getStringExtra("data"))
        assertEquals(12, data.getIntValue("taskId"))
        assertEquals(0, data.getIntValue("messageType"))
        assertEquals(103, opened.requestCode)
    }

    @Test
    fun otherLinksGoToOralPracticeReactPagesOrTheRouter() {
        SchemeDispatcher.jumpPage(page, "{\"url\":\"gotoEnglishQuestion\",\"classId\":\"301\",\"lessonId\":\"501\",\"lessonNum\":\"3\"}")
        val oral = started().intent
        assertEquals(VoiceCenterActivity::class.java.name, oral.component!!.className)
        // the question page, titled by the lesson number
        assertEquals("question", oral.getStringExtra(VoiceCenterActivity.EXTRA_TITLEBAR_NAME))
        assertEquals("3", oral.getStringExtra("lessonNum"))
        // The link carries no questionId, and the oral-practice screen is expected to receive -1
        // for it.
        assertEquals("-1", oral.getStringExtra("questionId"))

        SchemeDispatcher.jumpPage(page, "{\"url\":\"FamilySchoolStudentList\"}")
        val react = started()
        assertEquals(GSReactActivity::class.java.name, react.intent.component!!.className)
        assertEquals("FamilySchoolStudentList", react.intent.getStringExtra(GSReactActivity.EXTRA_RN_KEY_URL))

        // An empty url must start nothing.
        SchemeDispatcher.jumpPage(page, "{\"url\":\"\"}")
        assertNull(started())

        // A string that is not JSON goes through the route table; screenOf resolves the intent to
        // the screen it lands on, and the request code is the dispatcher's default rather than
        // 103.
        SchemeDispatcher.jumpPage(page, "ast://teacherQA")
        val routed = started()
        assertEquals(TeacherQAClassListActivity::class.java.name, screenOf(routed.intent))
        assertEquals(SchemeDispatcher.DEFAULT_REQUEST_CODE, routed.requestCode)
    }
}
