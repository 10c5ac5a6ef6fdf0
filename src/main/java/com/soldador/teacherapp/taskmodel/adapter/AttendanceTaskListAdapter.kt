/*
 * Shows each attendance task as a row with its title, date, attendance rate, student counts, up to
 * four avatars and a "+N" overflow count. The adapter reads and mutates the shared dataSources
 * list. Tapping a row's content opens the detail screen. Tapping its bottom group animates that
 * group into a revealed layout, then removes the task from the list. The listener is called
 * whenever the first row is attached, so the host can show a tip anchored to it.
 */
package com.soldador.teacherapp.taskmodel.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.bumptech.glide.Glide
import com.soldador.teacherapp.R
import com.soldador.teacherapp.network.bean.AttendanceTaskListBean
import com.soldador.teacherapp.taskmodel.AttendanceDetailActivity

class AttendanceTaskListAdapter(
    var dataSources: ArrayList<AttendanceTaskListBean>,
    var showFirstTipListener: ShowFirstTipListener,
) :
    RecyclerView.Adapter<TaskItemViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskItemViewHolder {
        return TaskItemViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_attendance_task, parent, false)
        )
    }


    override fun onViewAttachedToWindow(holder: TaskItemViewHolder) {
        super.onViewAttachedToWindow(holder)
        // This runs on every attach, so the tip callback can fire again each time row 0 scrolls
        // back into view.
        if (holder.adapterPosition == 0) {
            showFirstTipListener.showFirstTips(holder)
        }
    }

    override fun onBindViewHolder(holder: TaskItemViewHolder, position: Int) {
        //底部填充的占位
        val bean = dataSources[position]
        // Only the last row shows the bottom spacer. With 5 items, only position 4 makes it
        // visible.
        if (position >= itemCount - 1) {
            holder.bottomPadding.visibility = View.VISIBLE
        } else {
            holder.bottomPadding.visibility = View.GONE
        }
        //任务标题
        holder.tvTaskTitle.text = "${bean.className}- 【第${bean.lessonNum}讲】"
        holder.tvDate.text = "${bean.weekStr}  ${bean.timeStr}（${bean.dateStr}）"
        //考勤率
        if (bean.attendancePercentage <= 0) {
            holder.tvAttendanceRate.text = "--"
        } else {
            holder.tvAttendanceRate.text = "${bean.attendancePercentage}%"
        }
        //总人数
        holder.tvAllStudentNumber.text = bean.studentNum.toString()
        //已考勤人数
        holder.tvStudentNumber.text = bean.attendanceStudentNum.toString()
        //学生头像  最多显示四个头像

        holder.avatarList.forEach {
            // Recycled holders may still show avatars from an earlier row, so all of them are
            // hidden before the current ones are shown.
            it.visibility = View.GONE
        }
        val studentCount = bean.studentList.size
        if (studentCount > 0) {
            // Shows min(studentCount, 4) avatars. With 2 students, i=0 shows and continues; i=1
            // shows and then breaks because 1 >= 2-1.
            for (i in 0 until 4) {
                holder.avatarList[i].visibility = View.VISIBLE
                Glide.with(holder.itemView.context).load(bean.studentList[i].path)
                    .into(holder.avatarList[i])
                if (i >= studentCount - 1) {
                    break
                }
            }
        }
        //更多的人数
        if (bean.attendanceStudentNum - bean.studentList.size > 0 && bean.studentList.size >= 4) {
            // This appears only when at least four avatars are shown and more students attended
            // than are listed. For example, 10 attended with 4 listed gives "+6".
            holder.studentAttendanceNumber.visibility = View.VISIBLE
            holder.studentAttendanceNumber.text =
                "+${bean.attendanceStudentNum - bean.studentList.size}"
        } else {
            holder.studentAttendanceNumber.visibility = View.GONE
        }

        //点击跳转
        holder.contentGroup.setOnClickListener {
            // The title and date are passed as the text already rendered in the row, not rebuilt
            // from the bean.
            AttendanceDetailActivity.start(
                holder.itemView.context,
                holder.tvTaskTitle.text.toString(),
                holder.tvDate.text.toString(),
                bean.lessonId.toString(),
                bean.classId.toString()
            )
        }

        //点击忽略
        val bottomGroupGoneSet = holder.bottomGroupGoneSet
        // Resets the bottom group to its hidden constraints, because a recycled holder may still
        // carry the revealed state from an earlier animation.
        bottomGroupGoneSet.applyTo(holder.bottomContentGroup)
        val bottomGroupGoneToShowSet = ConstraintSet()
        // The revealed state's constraints are loaded from a separate layout resource.
        bottomGroupGoneToShowSet.clone(
            holder.itemView.context,
            R.layout.view_attendance_task_bottom_group_show_status
        )
        holder.bottomContentGroup.setOnClickListener {
            val transition = AutoTransition()
            transition.duration = 600
            transition.addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {
                }

                // The task is removed 200 ms after the 600 ms reveal animation ends.
                override fun onTransitionEnd(transition: Transition) {
                    holder.bottomContentGroup.postDelayed({
                        if (dataSources.isEmpty()) return@postDelayed
                        // The position is looked up again rather than captured at bind time,
                        // because earlier removals shift positions. If the bean is no longer in
                        // the list, nothing happens.
                        val removedPosition = dataSources.indexOf(bean)
                        if (removedPosition < 0) return@postDelayed
                        dataSources.removeAt(removedPosition)
                        notifyItemRemoved(removedPosition)

                    }, 200)
                }

                override fun onTransitionCancel(transition: Transition) {
                }

                override fun onTransitionPause(transition: Transition) {
                }

                override fun onTransitionResume(transition: Transition) {
                }

            })
            // beginDelayedTransition must run before applyTo so that the constraint change is
            // animated rather than applied at once.
            TransitionManager.beginDelayedTransition(holder.bottomContentGroup, transition)
            bottomGroupGoneToShowSet.applyTo(holder.bottomContentGroup)

        }
    }

    override fun getItemCount(): Int {
        return dataSources.size
    }


}
