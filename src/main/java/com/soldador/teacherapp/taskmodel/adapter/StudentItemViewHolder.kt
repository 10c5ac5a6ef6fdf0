/*
 * Caches the views of a student row: top and bottom spacers, status marker and label, name, avatar
 * and status container. Each is looked up once when the holder is built. Each lookup assumes the
 * inflated layout has that id. A missing view returns null into a non-null Kotlin type, which
 * throws at construction.
 */
package com.soldador.teacherapp.taskmodel.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.soldador.teacherapp.R

class StudentItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var topPadding: View = itemView.findViewById(R.id.topPadding)
    var bottomPadding: View = itemView.findViewById(R.id.bottomPadding)
    var vStatus: View = itemView.findViewById(R.id.vStatus)
    var tvStatus: TextView = itemView.findViewById(R.id.tvStatus)
    var tvStudentName: TextView = itemView.findViewById(R.id.tvStudentName)
    var ivStudentAvatar: ImageView = itemView.findViewById(R.id.ivStudentAvatar)
    var statusGroup: LinearLayout = itemView.findViewById(R.id.statusGroup)
}
