/*
 * Lists the lessons of one class card. Each row shows the lesson number, the lesson name, the
 * attendance rate and the student count. The owning card sets showSize to limit how many rows,
 * counted from the start of dataList, appear. Both fields are public, and the caller calls
 * notifyDataSetChanged after changing them.
 */
package com.soldador.teacherapp.taskmodel.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.soldador.teacherapp.R
import com.soldador.teacherapp.network.bean.LessonItemBean

class AttendanceLessonAdapter : RecyclerView.Adapter<LessonItemViewHolder>() {
    /**
     * Starts at zero, so a new adapter shows no rows until a card sets a limit.
     */
    var showSize = 0
    var dataList: ArrayList<LessonItemBean> = ArrayList<LessonItemBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LessonItemViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_attendance_history_lesson, parent, false)
        return LessonItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: LessonItemViewHolder, position: Int) {
        val lessonItemBean = dataList[position]
        holder.tvLessonNumber.text = "第 ${lessonItemBean.lessonNum} 讲"
        holder.tvLessonSubtitle.text = lessonItemBean.lessonName
        // A rate of zero or below is shown as a dash rather than as a percentage.
        if (lessonItemBean.attendancePercentage <= 0) {
            holder.tvAttendanceRate.text = "--"
        } else {
            holder.tvAttendanceRate.text = "${lessonItemBean.attendancePercentage}%"
        }
        holder.tvStudentNumber.text = "${lessonItemBean.studentNum}"
    }

    override fun getItemCount(): Int {
        // never show more rows than there are lessons
        return minOf(showSize, dataList.size)
    }
}
