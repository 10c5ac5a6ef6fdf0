/*
 * Opens HomeWorkActivity through its deep link, with the analysis request answered by JSON written
 * per test. Checks cover the title, the tab count, the answer card dialog, the params each page
 * gets through the Weex runtime module, and the error view. The link's ids must reach both the
 * request and each page's params. Every test ends by taking its activity through pause, stop and
 * destroy.
 */
package com.soldador.teacherapp.native_hwk

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.StubBackendRule
import backend.idleUntil
import backend.openLink
import backend.signInTeacher
import com.alibaba.fastjson.JSONObject
import com.google.android.material.tabs.TabLayout
import com.soldador.application.WeexApplication
import com.soldador.base.view.GSLoadingDialog
import com.soldador.teacherapp.R
import com.soldador.weex.module.WXGSRuntimeModule
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.bridge.JSCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * 自我巩固 homework analysis (ast://homeworkAnalysis): one tab per topic, the answer card, and the
 * topic each page's script gets through the runtime module.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class HomeWorkActivityTest {

    @get:Rule
    val backend = StubBackendRule()

    /**
     * These ids are what the request must carry and what each page's params are stamped with.
     */
    private val link = "ast://homeworkAnalysis?classId=301&lessonId=501&studentId=7001"

    @Test
    fun analysisOpensWithTheAnswerCardAndACellTurnsToItsTopic() {
        signInTeacher()
        // Three topics give three tabs and three card cells; of statuses 1, 0 and 4, only status
        // 4's cell is expected to show the status label.
        backend.write("api/learning/getAnalysisDetail.json", "{\"status\":1,\"body\":{\"studentName\":\"李小明\",\"classCode\":\"C301\"," +
            "\"lessonNum\":\"5\",\"topicList\":[{\"index\":\"1\",\"topicStatus\":\"1\"},{\"index\":\"2\",\"topicStatus\":\"0\"},{\"index\":\"3\",\"topicStatus\":\"4\"}]}}")
        val controller = openLink(link, HomeWorkActivity::class.java)
        val activity = controller.get()
        val title = activity.findViewById<TextView>(R.id.tv_title_text)
        // The title is only filled once the answer arrives, so an empty title means the request
        // has not completed.
        idleUntil { title.text.isNotEmpty() }
        // The query comes out as studentId, classId, lessonId, an order that differs from the
        // link's.
        assertTrue(backend.requests().contains("/api/learning/getAnalysisDetail studentId=7001&classId=301&lessonId=501"))
        assertEquals("自我巩固 李小明", title.text.toString())
        assertEquals(3, activity.findViewById<TabLayout>(R.id.tlVoice).tabCount)

        // The answer card is a dialog fragment added under the tag dialog when the screen opens.
        val card = activity.supportFragmentManager.findFragmentByTag("dialog") as HomeworkListCardDialogFragment
        val cells = card.dialog!!.findViewById<RecyclerView>(R.id.recycler_view)
        // Cells are bound during later layout passes, so the loop waits until all three exist.
        idleUntil { cells.childCount == 3 }
        // only a topic waiting for its correction says so
        assertEquals(View.VISIBLE, cells.getChildAt(2).findViewById<View>(R.id.tv_answer_status).visibility)
        assertEquals(View.GONE, cells.getChildAt(0).findViewById<View>(R.id.tv_answer_status).visibility)
        // Pages count from 0, so the third cell should move the pager to index 2.
        cells.getChildAt(2).findViewById<View>(R.id.bt_topic).performClick()
        idleUntil { activity.findViewById<ViewPager>(R.id.vpVoice).currentItem == 2 }
        assertEquals(2, activity.findViewById<ViewPager>(R.id.vpVoice).currentItem)
        controller.pause().stop().destroy()
    }

    @Test
    fun eachPageGetsItsTopicStampedWithTheLessonAndTheLastClosesTheLoading() {
        // Two topics plus an empty studentId, so the id from the link has to take over.
        backend.write("api/learning/getAnalysisDetail.json", "{\"status\":1,\"body\":{\"studentName\":\"李小明\",\"studentId\":\"\"," +
            "\"topicList\":[{\"index\":\"1\",\"topicStatus\":\"1\"},{\"index\":\"2\",\"topicStatus\":\"3\"}]}}")
        val controller = openLink(link, HomeWorkActivity::class.java)
        val activity = controller.get()
        idleUntil { activity.homeworkBean != null }
        // mWXSDKInstance ties the module to this activity's context.
        val module = WXGSRuntimeModule().apply { mWXSDKInstance = WXSDKInstance(activity) }
        val answers = ArrayList<JSONObject>()
        // Collects every answer; invokeAndKeepAlive goes through invoke, so either path is
        // recorded.
        val callback = object : JSCallback {
            override fun invoke(data: Any?) {
                answers.add(data as JSONObject)
            }

            override fun invokeAndKeepAlive(data: Any?) = invoke(data)
        }
        // single() fails if there is no loading dialog or more than one.
        val loading = ShadowDialog.getShownDialogs().filterIsInstance<GSLoadingDialog>().single()
        // With two topics, the first call leaves the loading up and the second call, for the last
        // page, closes it.
        module.getCurrentParams(callback)
        assertTrue(loading.isShowing)
        module.getCurrentParams(callback)
        assertFalse(loading.isShowing)
        // answers[1] is the second page's answer; its selected field is itself a JSON string and
        // is parsed again.
        val selected = JSONObject.parseObject(answers[1].getString("selected"))
        assertEquals("301", selected.getString("classId"))
        assertEquals("501", selected.getString("lessonId"))
        // the server's empty student id gives way to the one the link named
        assertEquals("7001", selected.getString("studentId"))
        // studentData goes out without the topic list.
        assertFalse(answers[1].getString("studentData").contains("topicList"))
        controller.pause().stop().destroy()
    }

    @Test
    fun refusedAnalysisShowsTheErrorView() {
        // Status 0 is a refusal: the error view shows and the content layout is hidden.
        backend.write("api/learning/getAnalysisDetail.json", "{\"status\":0,\"errorCode\":\"500\",\"errorMessage\":\"学生不存在\"}")
        val controller = openLink(link, HomeWorkActivity::class.java)
        val error = controller.get().findViewById<View>(R.id.cl_error_ui)
        idleUntil { error.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(View.GONE, controller.get().findViewById<View>(R.id.llContent).visibility)
        controller.pause().stop().destroy()
    }
}
