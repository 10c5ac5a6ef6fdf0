package com.soldador.baselib.util

import android.view.Gravity
import android.widget.Toast
import kotlin.LazyThreadSafetyMode

class ToastUtil private constructor() {
    private var currentTime: Long = -1
    fun showCenter(msg: String) {
        if (currentTime == -1L) {
            currentTime = System.currentTimeMillis()
        } else {
            // Calls within 2000 ms of the last shown toast are dropped; the timestamp moves only
            // when a toast is actually shown.
            if (System.currentTimeMillis() - currentTime <= 2000) {
                return
            } else {
                currentTime = System.currentTimeMillis()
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
