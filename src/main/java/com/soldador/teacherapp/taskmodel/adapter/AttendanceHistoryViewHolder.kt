/*
 * Looks up the views of one attendance-history card once, when the holder is created. It also
 * gives each holder its own nested lesson RecyclerView with a vertical layout and a dedicated
 * AttendanceLessonAdapter. That adapter stays with the holder for its whole life, and the outer
 * adapter only replaces its dataList and showSize on each bind.
 */
package com.soldador.teacherapp.taskmodel.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.soldador.teacherapp.R

class AttendanceHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var topPadding: View

    var bottomPadding: View

    var tvTaskTitle: TextView

    var tvDate: TextView

    var btnOpen: LinearLayout

    var tvOpen: TextView

    var ivOpen: ImageView

    var lessonList: RecyclerView

    var lessonAdapter: AttendanceLessonAdapter

    init {
        //不用ButterKnife的方式进行findviewid
        topPadding = itemView.findViewById(R.id.topPadding) as View
        bottomPadding = itemView.findViewById(R.id.bottomPadding) as View
        tvTaskTitle = itemView.findViewById(R.id.tvTaskTitle) as TextView
        tvDate = itemView.findViewById(R.id.tvDate) as TextView
        btnOpen = itemView.findViewById(R.id.btnOpen) as LinearLayout
        tvOpen = itemView.findViewById(R.id.tvOpen) as TextView
        ivOpen = itemView.findViewById(R.id.ivOpen) as ImageView
        lessonList = itemView.findViewById(R.id.lessonList) as RecyclerView
        // The nested RecyclerView lays out no rows until it has a layout manager, so this is set
        // before the adapter is attached.
        lessonList.layoutManager = LinearLayoutManager(itemView.context)
        lessonAdapter = AttendanceLessonAdapter()
        lessonList.adapter = lessonAdapter
    }
}
