/*
 * Lists students whose Q&A requests are still unanswered, using item_teacher_qa_not_answer.
 * convert shows either the question's thumbnail or an "answering" image, based on status, along
 * with the avatar, the name, the title and the date. The listener set in init opens
 * AnswerDetailActivity for the tapped student. It passes the student id, the Q&A id and the
 * thumbnail, plus a fixed type of "0".
 */
package com.soldador.teacherapp.teacherQA.adapter

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.base.utils.ImageLoaderUtils
import com.soldador.teacherapp.R
import com.soldador.teacherapp.teacherQA.AnswerDetailActivity
import com.soldador.teacherapp.teacherQA.bean.TeacherNotAnswerBean

class NotAnswerListAdapter( list: List<TeacherNotAnswerBean.NotAnswerStudent>,classType: String) : BaseQuickAdapter<TeacherNotAnswerBean.NotAnswerStudent, BaseViewHolder>(R.layout.item_teacher_qa_not_answer, list){
    private val classType:String

    init {
        this.classType=classType
        // The row is read from data at click time, and mContext must be an Activity for the cast
        // below to work.
        onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val student = data[position]
            // Rows with status 1 ignore taps, so opening the detail screen works only for other
            // statuses, such as 0.
            if(student.status!=1){//回答中不做点击
                val intent = Intent(mContext,AnswerDetailActivity::class.java)
                intent.putExtra(AnswerDetailActivity.EXTRA_USERID, student.studentId)
                intent.putExtra(AnswerDetailActivity.EXTRA_QAId, student.studentQAId)
                intent.putExtra(AnswerDetailActivity.EXTRA_thumbnailUrl, student.thumbnailUrl)
                // The type is always "0" here, unlike AnsweredRecordAdapter, which forwards the
                // record's own type. On the detail screen this matches a non-"1" record.
                intent.putExtra(AnswerDetailActivity.EXTRA_TYPE, "0")
                (mContext as Activity).startActivity(intent)
            }

        }
    }

    override fun convert(helper: BaseViewHolder, item: TeacherNotAnswerBean.NotAnswerStudent) {
        val iv_thumbnail = helper.getView<ImageView>(R.id.iv_qa_thumbnail)
        val iv_student_avatar = helper.getView<ImageView>(R.id.iv_qa_student_avatar)
        val qaStudentName = helper.getView<TextView>(R.id.tv_qa_student_name)
        val qaTitle = helper.getView<TextView>(R.id.tv_qa_title)
        val qATime = helper.getView<TextView>(R.id.tv_qa_time)
        //问题缩略图0：未回答1：回答中
        if(item.status==0){
            ImageLoaderUtils.setImageViewResource(iv_thumbnail, item.thumbnailUrl, R.mipmap.teacherqa_thumbnail)
        }else{
            iv_thumbnail.setImageResource(R.mipmap.teacherqa_answering)
        }
        ImageLoaderUtils.setImageViewResource(iv_student_avatar, item.studentUrl, R.mipmap.icon_default_head)
        qaStudentName.text=item.studentName
        qaTitle.text=item.studentQATitle
        qATime.text=item.dateStr
    }
}
