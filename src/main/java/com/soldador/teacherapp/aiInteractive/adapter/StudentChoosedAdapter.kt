/*
 * Single-choice student list. choosedPosition holds the index of the chosen row, and convert shows
 * the mark only on the row whose layout position matches it. A tap stores the position, redraws
 * all rows so the previous mark clears, then notifies the listener. getChoosedStudent reads the
 * student at the stored index from the adapter's data.
 */
package com.soldador.teacherapp.aiInteractive.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.base.utils.ImageLoaderUtils
import com.soldador.teacherapp.R
import com.soldador.teacherapp.aiInteractive.bean.GroupStudent

class StudentChoosedAdapter : BaseQuickAdapter<GroupStudent.Student, BaseViewHolder> {

    var listener: StudentAddedClickListener? = null
    /**
     * Index into the data list, -1 while nothing is chosen; tapping the third row sets it to 2.
     */
    var choosedPosition = -1

    constructor(data: MutableList<GroupStudent.Student>?) : super(R.layout.item_interactive_voice_reward_stu, data) {
        setOnItemClickListener { adapter, view, position ->
            if (setCheck(data, position)) {
            }
        }
        choosedPosition = -1
    }

    constructor(data: MutableList<GroupStudent.Student>?, listener: StudentAddedClickListener) : this(data) {
        this.listener = listener
    }

    /**
     * Returns true only for a null list, leaving the choice unchanged; callers ignore the result.
     */
    private fun setCheck(data: MutableList<GroupStudent.Student>?, position: Int): Boolean {
        if (data == null) {
            return true
        }
        // Tapping the row that is already chosen keeps it chosen, because no path sets the index
        // back to -1.
        choosedPosition = position

        notifyDataSetChanged()
        if (listener != null) {
            listener!!.onItemClick(position)
        }

        return false
    }

    override fun convert(helper: BaseViewHolder, item: GroupStudent.Student) {

        val rlChoose = helper.getView<RelativeLayout>(R.id.rlChoose)
        val ivStudentAvatar = helper.getView<ImageView>(R.id.ivStudentAvatar)
        val tvStudentName = helper.getView<TextView>(R.id.tvStudentName)
        tvStudentName.text = item.studentName
        ImageLoaderUtils.setImageViewResource(ivStudentAvatar, item.profilePicture, R.mipmap.icon_default_head2)
        // Comparing against layoutPosition means the mark follows the index, not a particular
        // student.
        if (choosedPosition == helper.layoutPosition) {
            rlChoose.visibility = View.VISIBLE

        } else {
            rlChoose.visibility = View.GONE
        }

    }

    /**
     * Returns null until a row has been tapped; after that, returns the student at the stored
     * index.
     */
    fun getChoosedStudent(): GroupStudent.Student? {
        if (choosedPosition != -1) {
            return data[choosedPosition]
        }
        return null
    }

    interface StudentAddedClickListener {
        fun onItemClick(position: Int)
    }

}
