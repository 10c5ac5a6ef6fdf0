/*
 * Shows a dialog with four rows, each standing for a student attendance status. Tapping a row
 * stores that status code in nowStudentStatus and dismisses the dialog. The value can be read once
 * the dialog is gone. The content view is built inside the block passed to
 * setupDialogAttributesByBottom during construction.
 */
package com.soldador.teacherapp.taskmodel

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.soldador.base.setupDialogAttributesByBottom
import com.soldador.teacherapp.R

class SelectStudentStatusDialog constructor(context: Context): Dialog(context) {
    /**
     * Starts at 0, which matches none of the codes 1 to 4, so it stays 0 when the dialog is closed
     * without tapping a row.
     */
    var nowStudentStatus = 0

    private var tvStatusAttendance: LinearLayout? = null
    private var tvStatusLack: LinearLayout? = null
    private var tvStatusLate: LinearLayout? = null
    private var tvStatusAsk: LinearLayout? = null

    init {
        setupDialogAttributesByBottom {
            setContentView(prepareContentView())
        }
    }

    fun prepareContentView() : View {
        val contentView = LayoutInflater.from(context).
        inflate(R.layout.dialog_select_student_status,
            null, false)
        tvStatusAttendance = contentView.findViewById(R.id.tvStatusAttendance)
        tvStatusLack = contentView.findViewById(R.id.tvStatusLack)
        tvStatusLate = contentView.findViewById(R.id.tvStatusLate)
        tvStatusAsk = contentView.findViewById(R.id.tvStatusAsk)

        // One shared listener tells the rows apart by comparing the clicked view against the four
        // stored references. A tap on any other view leaves the status unchanged.
        val itemClickListener = View.OnClickListener { view ->
            when (view) {
                tvStatusAttendance -> {
                    nowStudentStatus = ATTENDANCE_STUDENT_STATUS_ATTENDANCE
                }
                tvStatusLack -> {
                    nowStudentStatus = ATTENDANCE_STUDENT_STATUS_LACK
                }
                tvStatusLate -> {
                    nowStudentStatus = ATTENDANCE_STUDENT_STATUS_LATE
                }
                tvStatusAsk -> {
                    nowStudentStatus = ATTENDANCE_STUDENT_STATUS_ASK
                }
            }

            // The dialog is dismissed after every tap, so each opening records at most one choice.
            dismiss()
        }

        tvStatusAttendance?.setOnClickListener(itemClickListener)
        tvStatusLack?.setOnClickListener(itemClickListener)
        tvStatusLate?.setOnClickListener(itemClickListener)
        tvStatusAsk?.setOnClickListener(itemClickListener)
        return contentView
    }

    /**
     * The codes are not in row order: ASK is 3 and LATE is 4, even though the LATE row is listed
     * before the ASK row.
     */
    companion object {
        const val ATTENDANCE_STUDENT_STATUS_ATTENDANCE = 1
        const val ATTENDANCE_STUDENT_STATUS_LACK = 2
        const val ATTENDANCE_STUDENT_STATUS_ASK = 3
        const val ATTENDANCE_STUDENT_STATUS_LATE = 4
    }
}
