/*
 * Holds the lesson-number, subtitle, attendance-rate and student-count text views of a lesson row,
 * found once when the holder is created.
 */
package com.soldador.teacherapp.taskmodel.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.soldador.teacherapp.R

class LessonItemViewHolder (itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    val tvLessonNumber: TextView = itemView.findViewById(R.id.tvLessonNumber)
    val tvLessonSubtitle: TextView = itemView.findViewById(R.id.tvLessonSubtitle)
    val tvAttendanceRate: TextView = itemView.findViewById(R.id.tvAttendanceRate)
    val tvStudentNumber: TextView = itemView.findViewById(R.id.tvStudentNumber)
}
