/*
 * Handles tab taps on a class card: it records the chosen tab on the data item and reloads the
 * card, ignoring taps that come within 500 ms of the last accepted one.
 */
package com.soldador.teacherapp.main.adapter

import android.view.View

import com.soldador.teacherapp.main.bean.ClassListResp

import java.util.Calendar

class HomePageHandles(val holder: HomePageAdapter.HomeClassHolder) {
    private var lastClickTime: Long = 0
    private val clickInteval = 500L;
    fun onTabClick(view: View, data: ClassListResp, index: Int) {
        val curTime = Calendar.getInstance().timeInMillis
        // Because the test is strict, taps at 1000 and 1500 ms accept only the first.
        if (curTime - lastClickTime > clickInteval) {
            lastClickTime = curTime
            data.currentTabIndex = index
            holder.refreshCard(data)
        }
    }
}
