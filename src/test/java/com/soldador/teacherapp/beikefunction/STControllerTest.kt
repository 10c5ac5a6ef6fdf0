/*
 * Opens the courseware remote from the Mine tab and checks the bounds it puts on page swipes. At
 * first, a swipe from y 300 to 500 on the control pad is refused as the first page. After a socket
 * report of page 3 of 3 is fed to the activity, a swipe from 500 to 300 is refused as the last
 * page. swipe sends one DOWN and one UP 50 ms apart at the same x, so only the vertical direction
 * differs between the two calls.
 */
package com.soldador.teacherapp.beikefunction

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import backend.StubBackendRule
import backend.butterKnifeClicksEnabled
import backend.idleUntil
import backend.nextStarted
import backend.openMainScreen
import backend.signInTeacher
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.main.MainActivity
import com.soldador.teacher.base.model.GSWebSocketServerEvent
import com.soldador.teacherapp.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The courseware remote (备课辅助), opened by its row in Mine (which the tab keeps hidden; a click
 * reaches its listener as the host's click does): the page the courseware reports over the socket,
 * and the swipes its bounds refuse.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class STControllerTest {

    @get:Rule
    val backend = StubBackendRule()

    private fun swipe(pad: View, fromY: Float, toY: Float) {
        val time = SystemClock.uptimeMillis()
        // Both events share one down time and x = 100, so the pad sees a 200 px vertical move in
        // 50 ms.
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100f, fromY, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 100f, toY, 0))
    }

    @Test
    fun pageBoundsFollowTheCoursewaresReport() {
        signInTeacher { insId = 1 }
        butterKnifeClicksEnabled()
        backend.copySample("v1/api/home/moduleList.json")
        val main = openMainScreen()
        main.findViewById<View>(R.id.btn_mine).performClick()
        // The row exists only once the Mine tab has built its views, so the test waits for it
        // before clicking.
        idleUntil { main.findViewById<View>(R.id.ll_st_controller) != null }
        main.findViewById<View>(R.id.ll_st_controller).performClick()
        val remote = Robolectric.buildActivity(STControllerActivity::class.java,
            nextStarted(STControllerActivity::class.java.name)).setup().get()
        val pad = remote.findViewById<View>(R.id.vcvControl)

        // From y 300 down to 500 is the swipe the remote refuses on the opening page with 已经是第一页.
        swipe(pad, 300f, 500f)
        assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast())

        // the courseware's answer to a page turn: on its last page, 3 of 3
        remote.onSTResponseSuccess(GSWebSocketServerEvent().apply {
            // The report is given to onSTResponseSuccess directly, in place of a socket message;
            // its page fields are strings.
            type = "100"
            currentPage = "3"
            totalPage = "3"
        })
        // Runs whatever the report posted to the main looper before the page label is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("3", remote.findViewById<TextView>(R.id.tvPage).text.toString())
        // The opposite swipe, from 500 up to 300, is refused once the current page equals the
        // total of 3.
        swipe(pad, 500f, 300f)
        assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast())
    }
}
