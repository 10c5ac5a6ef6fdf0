/*
 * Checks how AttendanceStudentAdapter binds attendance rows and reports status taps, and how
 * SelectStudentStatusDialog records a picked status. The adapter test reuses one holder across
 * positions 0, 1 and 2, so each bind overwrites or keeps what the previous bind left, as a
 * recycled row would. The dialog test reads the picked status code from the dialog itself after a
 * tap.
 */
package com.soldador.teacherapp.taskmodel.adapter

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.FrameLayout
import com.soldador.teacherapp.network.bean.AttendanceStudentItemBean
import com.soldador.teacherapp.taskmodel.SelectStudentStatusDialog
import com.soldador.teacherapp.R
import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AttendanceStudentAdapterTest {

    @Test
    fun rowsShowStatusAndReportTheirPosition() {
        // A set-up Activity gives a themed context, so the row layout can be inflated.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val clicked = mutableListOf<Int>()
        // Status codes 1 and 3 each have a label, while 9 has none, which is the case the
        // unknown-status check below relies on.
        val students = arrayListOf(
            AttendanceStudentItemBean(1, "张三", 1, "", ""),
            AttendanceStudentItemBean(2, "李四", 3, "", ""),
            AttendanceStudentItemBean(3, "王五", 9, "", "")
        )
        // The listener records every reported position, so the click check compares the whole call
        // list, not only the last value.
        val adapter = AttendanceStudentAdapter(object : StudentStatusClickListener {
            override fun onClick(position: Int) { clicked.add(position) }
        }, students)
        val parent = FrameLayout(activity)

        // The holder is created once and bound to position 0 right away; later binds reuse this
        // same holder.
        val first = adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, 0) }
        assertEquals("出勤", first.tvStatus.text.toString())
        assertEquals("张三", first.tvStudentName.text.toString())
        // Position 0 is the first of three rows, so only its top padding shows.
        assertEquals(View.VISIBLE, first.topPadding.visibility)
        assertEquals(View.GONE, first.bottomPadding.visibility)

        // an unknown status leaves what the recycled holder showed before
        adapter.onBindViewHolder(first, 1)
        assertEquals("请假", first.tvStatus.text.toString())
        // Position 2 has status 9, which has no label, so the text stays on the one bound for
        // position 1.
        adapter.onBindViewHolder(first, 2)
        assertEquals("请假", first.tvStatus.text.toString())
        // Position 2 is the last of three rows (index 2 of size 3), so its bottom padding shows.
        assertEquals(View.VISIBLE, first.bottomPadding.visibility)

        // The click reports the position of the latest bind (2), not the position of the first
        // bind (0).
        first.statusGroup.performClick()
        assertEquals(listOf(2), clicked)
    }

    @Test
    fun statusDialogKeepsThePickedCode() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = SelectStudentStatusDialog(activity)
        // show() runs before findViewById below, so the dialog's content view exists when the late
        // row is looked up.
        dialog.show()
        assertEquals(0, dialog.nowStudentStatus)

        dialog.findViewById<LinearLayout>(R.id.tvStatusLate).performClick()
        assertEquals(SelectStudentStatusDialog.ATTENDANCE_STUDENT_STATUS_LATE, dialog.nowStudentStatus)
        // Picking a status also dismisses the dialog.
        assertFalse(dialog.isShowing)
    }
}
