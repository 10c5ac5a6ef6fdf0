/*
 * Binds each GroupStudent.Student to the item_interactive_list_member row, showing the user name
 * and the profile picture with icon_default_head2 as the fallback resource. A
 * StudentAddedClickListener can be supplied through the second constructor and is kept in the
 * public listener field.
 */
package com.soldador.teacherapp.aiInteractive.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.base.utils.ImageLoaderUtils
import com.soldador.teacherapp.R
import com.soldador.teacherapp.aiInteractive.bean.GroupStudent

/**
 * FileDescription： 学生评价列表
 */
class StudentListAdapter : BaseQuickAdapter<GroupStudent.Student, BaseViewHolder> {
    var listener: StudentAddedClickListener? = null

    interface StudentAddedClickListener {
        fun onItemClick(position: Int)
    }

    constructor(data: MutableList<GroupStudent.Student>?) : super(R.layout.item_interactive_list_member, data)
    /**
     * Chains to the single-argument constructor so the layout and data are set up first, then
     * stores the listener.
     */
    constructor(data: MutableList<GroupStudent.Student>?, listener: StudentAddedClickListener) : this(data) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: GroupStudent.Student) {
        val ivStudentAvatar: ImageView = helper.getView(R.id.ivStudentAvatar)
        val tvStudentName: TextView = helper.getView(R.id.tvStudentName)

        tvStudentName.text = item.userName
        // The last argument is the placeholder resource handed to the image loader alongside the
        // profile picture URL.
        ImageLoaderUtils.setImageViewResource(ivStudentAvatar, item.profilePicture, R.mipmap.icon_default_head2)

    }
}
