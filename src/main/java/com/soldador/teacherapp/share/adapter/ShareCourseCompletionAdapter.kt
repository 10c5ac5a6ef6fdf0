/*
 * Binds each Student into item_share_course_completion rows: Picasso loads iconUrl into
 * iv_student_icon and tv_name shows studentName.
 */
package com.soldador.teacherapp.share.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.bean.ShareHomeworkBean.Student
import com.soldador.teacherapp.R
import com.squareup.picasso.Picasso

class ShareCourseCompletionAdapter(data: List<Student>?) : BaseQuickAdapter<Student, BaseViewHolder>(R.layout.item_share_course_completion, data) {

    override fun convert(helper: BaseViewHolder, item: Student) {
        // Picasso cancels an earlier pending load aimed at the same recycled ImageView.
        Picasso.with(mContext).load(item.iconUrl).into(helper.getView<View>(R.id.iv_student_icon) as ImageView)
        helper.setText(R.id.tv_name, item.studentName)
    }
}
