/*
 * Opens the AI lesson-preparation screen from the main screen's prepare tab and checks its lesson
 * list and video playback against sample answers. sampleData signs a teacher in with insId 1,
 * re-enables ButterKnife clicks and copies the module list and four AIBkApp answers. openAIPage
 * clicks the tab, waits for the floating button, clicks it and builds AIPrepareLessonActivity from
 * the intent that was started. Both tests then read the lesson ListView's adapter and the backend
 * request log.
 */
package com.soldador.teacherapp.main

import android.view.View
import android.widget.ExpandableListView
import android.widget.ListView
import backend.StubBackendRule
import backend.butterKnifeClicksEnabled
import backend.idleUntil
import backend.nextStarted
import backend.openMainScreen
import backend.signInTeacher
import com.easefun.polyvsdk.demo.IjkVideoActivity
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
 * AI备课 against the backend stand-in: the prepare tab's floating button for a teacher the backend
 * allows, the first class's AI lessons, and a playable lesson's AI video list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class AIPrepareLessonTest {

    @get:Rule
    val backend = StubBackendRule()

    @Before
    fun sampleData() {
        signInTeacher { insId = 1 }
        butterKnifeClicksEnabled()
        listOf("v1/api/home/moduleList.json", "AIBkApp/getAIBeiKeStatus.json",
            "AIBkApp/getSubjectGradePeriodClassList.json", "AIBkApp/getAILessonList.json", "AIBkApp/getAIVideo.json"
        ).forEach { backend.copySample(it) }
    }

    /**
     * The floating button becomes visible only after the tab's data arrives, so a click made
     * before idleUntil sees it VISIBLE would do nothing. nextStarted with a class name waits for
     * that particular start.
     */
    private fun openAIPage(): AIPrepareLessonActivity {
        val main = openMainScreen()
        main.findViewById<View>(R.id.btn_beike).performClick()
        val button = main.findViewById<View>(R.id.iv_go_ai_prepare)
        idleUntil { button.visibility == View.VISIBLE }
        button.performClick()
        val started = nextStarted(AIPrepareLessonActivity::class.java.name)!!
        return Robolectric.buildActivity(AIPrepareLessonActivity::class.java, started).setup().get()
    }

    @Test
    fun aiLessonPlaysItsAiVideos() {
        val page = openAIPage()
        val lessons = page.findViewById<ListView>(R.id.ptrex_list)
        idleUntil { (lessons.adapter?.count ?: 0) > 0 }
        // The lesson request carries classId 801, taken from the sample class list.
        assertTrue(backend.requests().contains("/AIBkApp/getAILessonList classId=801"))
        assertEquals(2, lessons.adapter.count)

        // getView builds row 0 outside any real layout pass and clicks it. The sample's first
        // lesson has a video, so the player intent carries lessonId 9101 and classId 801 as string
        // extras.
        lessons.adapter.getView(0, null, lessons).performClick()
        val started = nextStarted(IjkVideoActivity::class.java.name)!!
        assertEquals("9101", started.getStringExtra("lessonId"))
        assertEquals("801", started.getStringExtra("classId"))
        val player = Robolectric.buildActivity(IjkVideoActivity::class.java, started).setup().get()
        // The play list sits inside ll_list of the player. Its adapter fills after the getAIVideo
        // request, whose query carries both ids.
        val playList = player.findViewById<View>(R.id.ll_list).findViewById<ExpandableListView>(R.id.expandablelistview)
        idleUntil { (playList.expandableListAdapter?.groupCount ?: 0) > 0 }
        assertTrue(backend.requests().contains("/AIBkApp/getAIVideo classId=801&lessonId=9101"))
    }

    @Test
    fun lessonWithoutAVideoOpensNothing() {
        val page = openAIPage()
        val lessons = page.findViewById<ListView>(R.id.ptrex_list)
        // Waits for at least two rows, because row 1 is the lesson without a video.
        idleUntil { (lessons.adapter?.count ?: 0) > 1 }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The loop body is empty: each call removes one queued intent, so the loop drains the
        // queue and the final assertNull sees only what the click started.
        while (app.nextStartedActivity != null) {
            // what the main screen started before (its permission request)
        }
        lessons.adapter.getView(1, null, lessons).performClick()
        assertNull(app.nextStartedActivity)
    }
}
