/*
 * Lays out one header row with a select-all toggle, then one row per student in two alternating
 * layouts, then a footer row. Student i sits at position i + 1 because the header takes position
 * 0. Tapping a student flips its isSelect in place and rebinds both that row and the header, and
 * the header recomputes whether every student is selected. Tapping select-all only flips the
 * header icon and reports the new state to the listener. Marking the students is left to that
 * listener.
 */
package com.soldador.teacherapp.aiInteractive.gold

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.soldador.teacherapp.R
import com.soldador.teacherapp.aiInteractive.bean.AllStudentBean
import com.soldador.util.GSStatisticUtil

class AddGoldStudentListAdapter(
    var data: ArrayList<AllStudentBean> = arrayListOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When no listener is set, select-all only changes the header icon and leaves every student
     * untouched.
     */
    var selectAllStudentListener: SelectAllStudentListener? = null
    /**
     * The view types come from getItemViewType: 1 is the header, 2 the left-column student, 3 the
     * right-column student, and anything else the footer.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_add_gold_student_list_header, parent, false)
                viewHolder = StudentListHeaderViewHolder(view)
            }

            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_add_gold_student_list_left, parent, false)
                viewHolder = StudentListViewHolder(view)
            }

            3 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_add_gold_student_list_right, parent, false)
                viewHolder = StudentListViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_add_gold_student_list_bottom, parent, false)
                viewHolder = StudentListBottomViewHolder(view)
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            1 -> {
                holder as StudentListHeaderViewHolder
                // The label and the icon share one listener, so tapping either one toggles the
                // same state.
                val listener = object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        holder.checkBox.isSelected = !holder.checkBox.isSelected
                        selectAllStudentListener?.selectAll(holder.checkBox.isSelected)
                    }
                }
                holder.tvSelectAll.setOnClickListener(listener)
                holder.checkBox.setOnClickListener(listener)
                // This starts as true, and any unselected student makes it false. An empty list
                // leaves it true, so the header shows as selected when there are no students.
                var isAllSelect = true
                data.forEach {
                    if (!it.isSelect) {
                        isAllSelect = isAllSelect && it.isSelect
                    }
                }
                holder.checkBox.isSelected = isAllSelect
            }

            2, 3 -> {
                // This undoes the header offset, so position 1 reads data[0].
                val studentListData = data[position - 1]
                holder as StudentListViewHolder
                holder.itemView.setOnClickListener {

                    studentListData.isSelect = !studentListData.isSelect
                    notifyItemChanged(position)
                    // Position 0 is rebound so the header re-runs its all-selected check after
                    // each single toggle.
                    notifyItemChanged(0)

                    GSStatisticUtil.collectClickLog(
                        "JSD_219",
                        "JSD_372"
                    )
                }

                // The inner content view toggles the selection the same way, but it logs no click
                // statistic.
                holder.content.setOnClickListener {
                    studentListData.isSelect = !studentListData.isSelect
                    notifyItemChanged(position)
                    notifyItemChanged(0)
                }

                holder.tvStudentName.text = studentListData.studentName
                holder.content.isSelected = studentListData.isSelect
                holder.checkBox.isSelected = studentListData.isSelect
            }
        }
    }

    override fun getItemCount(): Int {
        // The two extra rows are the header and the footer, so an empty list still shows 2 rows.
        return data.size + 2
    }

    // 1: header, 4: footer, 2/3: students alternating between left and right columns
    override fun getItemViewType(position: Int): Int {
        // With 3 students, itemCount is 5. Position 0 maps to 1 and position 4 to 4. Positions 1
        // and 3 map to 2, and position 2 maps to 3. So data[0] and data[2] use the left layout and
        // data[1] uses the right.
        return when {
            position == 0 -> 1

            // The footer check comes before the parity checks, so the last position is the footer
            // whatever its parity.
            position == itemCount - 1 -> 4

            position % 2 == 0 -> 3

            else -> 2
        }
    }

    class StudentListHeaderViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var tvSelectAll: TextView = itemView.findViewById(R.id.tvSelectAll)
        var checkBox: ImageView = itemView.findViewById(R.id.checkBox)
    }

    class StudentListViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var content: View = itemView.findViewById(R.id.content)
        var checkBox: ImageView = itemView.findViewById(R.id.checkBox)
        var tvStudentName: TextView = itemView.findViewById(R.id.tvStudentName)
    }

    class StudentListBottomViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    /**
     * Receives the header toggle's new state, where true means all should be selected.
     */
    interface SelectAllStudentListener {
        fun selectAll(isSelect: Boolean)
    }
}
