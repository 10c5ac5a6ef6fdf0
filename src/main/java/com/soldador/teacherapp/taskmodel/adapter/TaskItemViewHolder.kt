/*
 * Holds the views of one task row in a RecyclerView list, looked up by id once when the holder is
 * created so binding code can reuse them. The four avatar images are also gathered into avatarList
 * in display order, and the bottom group's starting constraints are saved in a ConstraintSet.
 */
package com.soldador.teacherapp.taskmodel.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView

import com.soldador.teacherapp.R

/**
 * Every id must exist in the inflated item layout, since each lookup result is assigned to a
 * non-null property.
 */
class TaskItemViewHolder (itemView: View): RecyclerView.ViewHolder(itemView) {
    var bottomPadding: View = itemView.findViewById(R.id.bottomPadding) //占位View
    var tvTaskTitle: TextView = itemView.findViewById(R.id.tvTaskTitle) //任务标题
    var tvDate: TextView = itemView.findViewById(R.id.tvDate) //日期
    var tvAttendanceRate: TextView = itemView.findViewById(R.id.tvAttendanceRate) //出勤率
    var tvAllStudentNumber: TextView = itemView.findViewById(R.id.tvAllStudentNumber) //总学生数
    var tvStudentNumber: TextView = itemView.findViewById(R.id.tvStudentNumber)
    var tvEndDate: TextView = itemView.findViewById(R.id.tvEndDate) //过期日期
    var tvAttendanceRateTips: TextView = itemView.findViewById(R.id.tvAttendanceRateTips)
    var studentAttendanceNumber: TextView = itemView.findViewById(R.id.studentAttendanceNumber)
    var ivAvatar1: ImageView = itemView.findViewById(R.id.ivAvatar1) //头像1
    var ivAvatar2: ImageView = itemView.findViewById(R.id.ivAvatar2) //头像2
    var ivAvatar3: ImageView = itemView.findViewById(R.id.ivAvatar3) //头像3
    var ivAvatar4: ImageView = itemView.findViewById(R.id.ivAvatar4) //头像4
    /**
     * Index 0 to 3 holds ivAvatar1 to ivAvatar4, so callers can address avatars by position.
     */
    var avatarList: ArrayList<ImageView> = ArrayList()
    var contentGroup: ConstraintLayout = itemView.findViewById(R.id.contentGroup)
    /**
     * Declared before the ConstraintSet because property initializers run top to bottom and the
     * clone reads this group.
     */
    var bottomContentGroup: ConstraintLayout = itemView.findViewById(R.id.bottomContentGroup)
    /**
     * The bottom group's constraints as inflated, before a tap folds it.
     */
    var bottomGroupGoneSet: ConstraintSet = ConstraintSet().apply { clone(bottomContentGroup) }

    /**
     * Runs after the property initializers, so all four avatar fields are already set.
     */
    init {
        avatarList.add(ivAvatar1)
        avatarList.add(ivAvatar2)
        avatarList.add(ivAvatar3)
        avatarList.add(ivAvatar4)
    }
}
