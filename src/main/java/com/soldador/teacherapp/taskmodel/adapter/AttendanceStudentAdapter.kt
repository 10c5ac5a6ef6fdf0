/*
 * Shows one row per student with the student's name, avatar and an attendance status badge. A tap
 * on the status area is passed to an optional StudentStatusClickListener together with the row
 * position. changeStatus turns the numeric status into a background drawable and a label. This
 * adapter never edits dataSources itself: the listener owner updates the data and refreshes the
 * list.
 */
package com.soldador.teacherapp.taskmodel.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.soldador.teacherapp.R
import com.soldador.teacherapp.network.bean.AttendanceStudentItemBean
import com.soldador.util.image.GlideUtils

class AttendanceStudentAdapter constructor(private val studentClickListener: StudentStatusClickListener?, private val dataSources: ArrayList<AttendanceStudentItemBean>) :
        RecyclerView.Adapter<StudentItemViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudentItemViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_attendance_student_status, parent, false)
        return StudentItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: StudentItemViewHolder, position: Int) {
        val studentItemBean = dataSources[position]

        // This follows the same spacer rule as the history list: a top spacer on the first row and
        // a bottom spacer on the last.
        if (position == 0) {
            holder.topPadding.visibility = View.VISIBLE
        } else {
            holder.topPadding.visibility = View.GONE
        }
        if (position >= itemCount - 1) {
            holder.bottomPadding.visibility = View.VISIBLE
        } else {
            holder.bottomPadding.visibility = View.GONE
        }
        // The listener may be null, and then taps do nothing. The position is the one captured
        // when this row was bound.
        holder.statusGroup.setOnClickListener { studentClickListener?.onClick(position) }

        // A status outside 1 to 4 matches no branch. In that case the badge keeps whatever
        // background and text the recycled holder last showed.
        changeStatus(holder, studentItemBean.status)

        holder.tvStudentName.text = studentItemBean.studentName
        // GlideUtils loads the avatar from the bean's path straight into the image view.
        GlideUtils.loadImage(studentItemBean.path, holder.ivStudentAvatar)

    }

    // 1 present, 2 absent, 3 on leave, 4 late
    private fun changeStatus(holder: StudentItemViewHolder, status: Int) {
        when (status) {
            1 -> {
                holder.vStatus.setBackgroundResource(R.drawable.bg_attendance_status_normal)
                holder.tvStatus.text = "出勤"
            }
            3 -> {
                holder.vStatus.setBackgroundResource(R.drawable.bg_attendance_status_ask)
                holder.tvStatus.text = "请假"
            }
            2 -> {
                holder.vStatus.setBackgroundResource(R.drawable.bg_attendance_status_lack)
                holder.tvStatus.text = "缺勤"
            }
            4 -> {
                holder.vStatus.setBackgroundResource(R.drawable.bg_attendance_status_late)
                holder.tvStatus.text = "迟到"
            }
        }
    }

    override fun getItemCount(): Int {
        return dataSources.size
    }
}
