/*
 * Multi-select list of students. Tapping a row or its checkbox flips that student's choose flag,
 * redraws every row and then notifies the listener with the position. Both paths go through
 * setCheck, so they toggle the same way. Name, picture and check state are read straight from each
 * Student.
 */
package com.soldador.teacherapp.aiInteractive.adapter

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.base.utils.ImageLoaderUtils
import com.soldador.teacherapp.R
import com.soldador.teacherapp.aiInteractive.bean.GroupStudent

class StudentAddedAdapter : BaseQuickAdapter<GroupStudent.Student, BaseViewHolder> {


    var listener: StudentAddedClickListener? = null

    constructor(data: MutableList<GroupStudent.Student>?) : super(R.layout.item_interactive_add_member, data) {
        setOnItemClickListener { adapter, view, position ->
            if (setCheck(data, position)) {
            }
        }
    }

    constructor(data: MutableList<GroupStudent.Student>?, listener: StudentAddedClickListener) : this(data) {
        this.listener = listener
    }

    /**
     * A null list returns true and changes nothing; callers ignore the result.
     */
    private fun setCheck(data: MutableList<GroupStudent.Student>?, position: Int): Boolean {
        if (data == null) {
            return true
        }
        // The flag flips, e.g. false to true, before the redraw and the listener run, so both see
        // the new value.
        data[position].choose = !data[position].choose

        notifyDataSetChanged()
        if (listener != null) {
            listener!!.onItemClick(position)
        }

        return false
    }

    override fun convert(helper: BaseViewHolder, item: GroupStudent.Student) {


        val cbChoose = helper.getView<CheckBox>(R.id.cbChoose)
        val ivStudentAvatar = helper.getView<ImageView>(R.id.ivStudentAvatar)
        val tvStudentName = helper.getView<TextView>(R.id.tvStudentName)

        tvStudentName.text = item.userName
        ImageLoaderUtils.setImageViewResource(ivStudentAvatar, item.profilePicture, R.mipmap.icon_default_head2)

        cbChoose.isChecked = item.choose
        // layoutPosition is read when the click happens, not at bind time, so the tap toggles the
        // row the checkbox belongs to at that moment.
        cbChoose.setOnClickListener {
            if (setCheck(data, helper.layoutPosition)) {
            }
        }

    }

    interface StudentAddedClickListener {
        fun onItemClick(position: Int)
    }

}
