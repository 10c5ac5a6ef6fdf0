/*
 * Shows a teacher's answered Q&A requests, one row per student, in item_teacher_qa_answer. convert
 * fills each recycled row with the avatar, the student name, the title, the date and a status
 * icon. The click listener set in init opens TeacherAnsweredRecordActivity for the tapped row,
 * passing the student name and the student Q&A id as extras.
 */
package com.soldador.teacherapp.teacherQA.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.base.utils.ImageLoaderUtils
import com.soldador.teacherapp.R
import com.soldador.teacherapp.teacherQA.TeacherAnsweredRecordActivity
import com.soldador.teacherapp.teacherQA.bean.StudentAnswerBean

class AnsweredListAdapter(list: List<StudentAnswerBean.StudentAnswer>,classType: String) : BaseQuickAdapter<StudentAnswerBean.StudentAnswer, BaseViewHolder>(R.layout.item_teacher_qa_answer, list){
    private val classType:String

    init {
        this.classType=classType
        // The listener reads data[i] when the tap happens, so it follows later changes to the
        // adapter's list. Casting mContext to Activity means the RecyclerView must live in an
        // Activity context.
        onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
            val qaListBean = data[i]
            val intent = Intent(mContext,TeacherAnsweredRecordActivity::class.java)
            intent.putExtra(TeacherAnsweredRecordActivity.EXTRA_STUDENT_NAME, qaListBean.getStudentName())
            intent.putExtra(TeacherAnsweredRecordActivity.EXTRA_STUDENT_QA_ID, qaListBean.getStudentQAId())
            (mContext as Activity).startActivity(intent)
        }
    }

    override fun convert(helper: BaseViewHolder, item: StudentAnswerBean.StudentAnswer) {
        val qaThumbnail = helper.getView<ImageView>(R.id.iv_qa_thumbnail)
        val qaStudentName = helper.getView<TextView>(R.id.tv_qa_student_name)
        val qaTitle = helper.getView<TextView>(R.id.tv_qa_title)
        val qaTime = helper.getView<TextView>(R.id.tv_qa_time)
        val ivExclamation = helper.getView<ImageView>(R.id.ivExclamation)
        // The default head image is the fallback used when the icon URL does not load.
        ImageLoaderUtils.setImageViewResource(qaThumbnail, item.getIconUrl(), R.mipmap.icon_default_head)
        qaStudentName.text = item.getStudentName()
        // Only status 1 shows the exclamation icon. Both branches set visibility because a
        // recycled row keeps the previous row's state.
        if (item.getQAstatus() == 1) {
            ivExclamation.visibility = View.VISIBLE
        } else {
            ivExclamation.visibility = View.GONE
        }
        qaTitle.text = item.getStudentQATitle()
        qaTime.text = item.getDateStr()
    }
}
