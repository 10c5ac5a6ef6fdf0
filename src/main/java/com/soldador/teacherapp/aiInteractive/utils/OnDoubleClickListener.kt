package com.soldador.teacherapp.aiInteractive.utils

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

/**
 * Touch listener that reports a double tap: two presses on the view within the system's double-tap
 * timeout call DoubleClickCallback.onDoubleClick once. A third quick press starts a new pair.
 * Touches are never consumed, so the view keeps its own handling.
 */
open class OnDoubleClickListener(private val callback: DoubleClickCallback?) : View.OnTouchListener {

    /**
     * Event time of the first press of a pending pair, 0 when none is pending.
     */
    private var firstDownTime = 0L

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            val downTime = event.eventTime
            if (firstDownTime != 0L && downTime - firstDownTime <= ViewConfiguration.getDoubleTapTimeout()) {
                firstDownTime = 0L
                callback?.onDoubleClick()
            } else {
                firstDownTime = downTime
            }
        }
        return false
    }

    interface DoubleClickCallback {
        fun onDoubleClick()
    }
}
