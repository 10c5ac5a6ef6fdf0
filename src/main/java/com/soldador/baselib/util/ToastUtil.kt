/*
 * Shows short centred toasts through one lazily created, synchronized singleton, and drops any
 * request made within 2000 ms of the last toast it actually showed.
 */
package com.soldador.baselib.util

import android.view.Gravity
import android.widget.Toast
import kotlin.LazyThreadSafetyMode

class ToastUtil private constructor() {
    private var lastShowTime: Long = -1
    fun showCenter(msg: String) {
        // -1 means nothing has been shown yet, so the first call always displays.
        if (lastShowTime == -1L) {
            lastShowTime = System.currentTimeMillis()
        } else {
            if (System.currentTimeMillis() - lastShowTime <= 2000) {
                return
            } else {
                lastShowTime = System.currentTimeMillis()
            }
        }

        val toast = Toast.makeText(Util.getApp(), msg, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    companion object {
        val instance: ToastUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ToastUtil()
        }
    }
}
