/*
 * Shows one card per attendance-history entry. Each card holds a nested list of lessons that
 * starts with three rows and can be expanded to show every lesson. onBindViewHolder fills the card
 * from the bean and hands the lesson list and a row limit (showSize) to the holder's own
 * AttendanceLessonAdapter, which shows the smaller of showSize and the lesson count. The expanded
 * state is kept on the bean in isShowExp, not on the view, so a recycled or rebound card comes
 * back in the state the user left it.
 */
package com.soldador.teacherapp.taskmodel.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.soldador.teacherapp.R
import com.soldador.teacherapp.network.bean.AttendanceAllHistoryListBean

class AttendanceHistoryAdapter(private val dataList: ArrayList<AttendanceAllHistoryListBean>) :
        RecyclerView.Adapter<AttendanceHistoryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttendanceHistoryViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_attendance_history, parent, false)
        return AttendanceHistoryViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: AttendanceHistoryViewHolder, position: Int) {
        val data = dataList[position]
        // The first card gets a top spacer and the last card a bottom spacer. With a single item,
        // both spacers show.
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

        holder.tvTaskTitle.text = data.className
        holder.tvDate.text = "${data.weekStr}  ${data.timeStr}（${data.dateStr}）"
        holder.lessonAdapter.dataList = data.lessonList  //数据赋值
        // For example, with 5 lessons the card shows 3 rows while collapsed and 5 rows while
        // expanded.
        if (data.isShowExp) {
            holder.lessonAdapter.showSize = data.lessonList.size
            holder.tvOpen.text = "收起"
            holder.ivOpen.setImageResource(R.mipmap.icon_attendance_history_hide)
        } else {
            holder.lessonAdapter.showSize = 3
            holder.tvOpen.text = "展开"
            holder.ivOpen.setImageResource(R.mipmap.icon_attendance_history_open)
        }
        // Holders are recycled, so the nested adapter may still hold another card's lessons. This
        // refresh makes it redraw with the data and limit set above.
        holder.lessonAdapter.notifyDataSetChanged()

        holder.btnOpen.setOnClickListener {
            // With three lessons or fewer there is nothing to hide, so a tap is ignored. The
            // button is also hidden for these cards further down.
            if (data.lessonList.size <= 3)
                return@setOnClickListener
            // The tap flips the flag on the bean and updates only this card's views and nested
            // adapter. The outer list is not notified.
            if (data.isShowExp) {
                data.isShowExp = false
                holder.lessonAdapter.showSize = 3
                holder.lessonAdapter.notifyDataSetChanged()
                holder.tvOpen.text = "展开"
                holder.ivOpen.setImageResource(R.mipmap.icon_attendance_history_open)
            } else {
                data.isShowExp = true
                holder.lessonAdapter.showSize = data.lessonList.size
                holder.lessonAdapter.notifyDataSetChanged()
                holder.tvOpen.text = "收起"
                holder.ivOpen.setImageResource(R.mipmap.icon_attendance_history_hide)
            }
        }

        if (data.lessonList.size <= 3) {
            holder.btnOpen.visibility = View.GONE
        } else {
            holder.btnOpen.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }
}
