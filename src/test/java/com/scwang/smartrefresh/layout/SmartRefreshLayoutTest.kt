/*
 * Drives the refresh layout with synthetic touch drags. A pull down must start a refresh and a
 * pull up must start load-more, each reported once to the listener. Neither may repeat while one
 * is running or after load-more is marked finished. The layout is measured and laid out at 480 by
 * 800 by hand so the drags have a real size to act on.
 */
package com.scwang.smartrefresh.layout

import android.app.Activity
import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SmartRefreshLayoutTest {

    /**
     * Sends a down, two moves (halfway, then the end) and an up at x 100, all with the same
     * timestamp. Each event is recycled after dispatch.
     */
    private fun drag(view: View, fromY: Float, toY: Float) {
        val t = SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to fromY, MotionEvent.ACTION_MOVE to (fromY + toY) / 2,
            MotionEvent.ACTION_MOVE to toY, MotionEvent.ACTION_UP to toY)) {
            val event = MotionEvent.obtain(t, t, action, 100f, y, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    @Test
    fun pullDownRefreshesAndPullUpLoadsMore() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val layout = SmartRefreshLayout(activity)
        layout.addView(TextView(activity))
        activity.setContentView(layout)
        val calls = mutableListOf<String>()
        layout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout) { calls.add("refresh") }
            override fun onLoadmore(refreshlayout: RefreshLayout) { calls.add("more") }
        })
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        layout.layout(0, 0, 480, 800)

        // From 100 to 500 is a 400 px pull down, which the test expects to be enough to trigger a
        // refresh.
        drag(layout, 100f, 500f)
        assertEquals(listOf("refresh"), calls)
        val header = layout.refreshHeader as ClassicsHeader
        // The header's first child holds its status text, which must switch to the refreshing
        // text.
        assertEquals("正在刷新...", (header.getChildAt(0) as TextView).text.toString())
        // no second refresh while one runs
        drag(layout, 100f, 500f)
        assertEquals(1, calls.size)

        layout.finishRefresh()
        // finishRefresh switches the header to its finished text and frees the layout for a pull
        // up.
        assertEquals("刷新完成", (header.getChildAt(0) as TextView).text.toString())
        // From 700 to 300 pulls up, which starts load-more once the refresh has finished.
        drag(layout, 700f, 300f)
        assertEquals(listOf("refresh", "more"), calls)

        layout.finishLoadmore()
        // With load-more marked finished, a further pull up reaches no listener.
        layout.setLoadmoreFinished(true)
        drag(layout, 700f, 300f)
        assertTrue(calls.size == 2)
    }
}
