/*
 * Checks that OnDoubleClickListener turns two ACTION_DOWN events close in time into one double
 * click. Timed presses are fed straight to onTouch on a bare View, so no real touch dispatch is
 * involved.
 */
package com.soldador.teacherapp.aiInteractive.utils

import android.app.Application
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnDoubleClickListenerTest {

    /**
     * Down time and event time are both set to at, so the listener's timing sees exactly the
     * millisecond given.
     */
    private fun down(at: Long) = MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 0f, 0f, 0)

    @Test
    fun twoQuickPressesMakeOneDoubleClick() {
        var doubleClicks = 0
        // The listener is subclassed with an empty body, which the language requires when a class
        // is open or abstract.
        val listener = object : OnDoubleClickListener(object : OnDoubleClickListener.DoubleClickCallback {
            override fun onDoubleClick() {
                doubleClicks++
            }
        }) {}
        val view = View(RuntimeEnvironment.getApplication())

        listener.onTouch(view, down(1000))
        // Two presses 100 ms apart make the first double click.
        listener.onTouch(view, down(1100))
        assertEquals(1, doubleClicks)
        // The third press starts a new pair, and a slow second press does not complete it.
        listener.onTouch(view, down(1200))
        // This press comes 800 ms after the one at 1200 and does not pair with it; the press at
        // 2100 then completes a pair with it.
        listener.onTouch(view, down(2000))
        assertEquals(1, doubleClicks)
        listener.onTouch(view, down(2100))
        assertEquals(2, doubleClicks)
    }
}
