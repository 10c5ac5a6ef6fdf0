/*
 * Shows one row per class with pending or answered Q&A requests, in item_teacher_qa_class.
 * classType is compared with TeacherQAClassListFragment.NOT_ANSWERED in two places. The click
 * listener uses it to open either TeacherNotAnswerActivity or TeacherAnsweredListActivity with the
 * class id. convert uses it to choose the summary text and the colored dot beside the class name.
 */
package com.soldador.teacherapp.teacherQA.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.base.utils.ViewUtil
import com.soldador.teacherapp.R
import com.soldador.teacherapp.teacherQA.TeacherAnsweredListActivity
import com.soldador.teacherapp.teacherQA.TeacherNotAnswerActivity
import com.soldador.teacherapp.teacherQA.TeacherQAClassListFragment
import com.soldador.teacherapp.teacherQA.bean.TeacherQABean

class TeacherQAClassListAdapter(list: List<TeacherQABean.QAListBean>,classType:String) : BaseQuickAdapter<TeacherQABean.QAListBean, BaseViewHolder>(R.layout.item_teacher_qa_class,list) {
    private val classType: String

    init {
        this.classType = classType
        onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
            val qaListBean = data[i]
            if(classType== TeacherQAClassListFragment.NOT_ANSWERED){
                val intent = Intent(mContext,TeacherNotAnswerActivity::class.java)
                intent.putExtra(TeacherNotAnswerActivity.EXTRA_CLASS_ID, qaListBean.classId)
                (mContext as Activity).startActivity(intent)
            }else{
                val intent = Intent(mContext,TeacherAnsweredListActivity::class.java)
                // Both branches put the class id under TeacherNotAnswerActivity.EXTRA_CLASS_ID, so
                // the answered-list screen must read that same key.
                intent.putExtra(TeacherNotAnswerActivity.EXTRA_CLASS_ID, qaListBean.classId)
                (mContext as Activity).startActivity(intent)
            }

        }

    }

    override fun convert(helper: BaseViewHolder, item: TeacherQABean.QAListBean) {
        val qaClassName = helper.getView<TextView>(R.id.tv_class_name)
        helper.setText(R.id.tv_class_name, item.className)
        var studentNames="“"
        // at most the first three student names are listed
        val studentNum=if(3 >= item.studentList!!.size) item.studentList!!.size else 3

        // The loop appends the first studentNum-1 names, each followed by a separator, and then
        // the last name with none. For example, names A, B, C, D give "“A、B、C". An empty list
        // leaves only the opening quote.
        if(studentNum>0) {
            var i=0
            while (i < (studentNum - 1 )){
                studentNames+=item.studentList!![i++].studentName
                studentNames+="、"
            }
            studentNames+= item.studentList!![ studentNum-1].studentName
        }
        // noQAStudentNum is printed as the total count, so it can be larger than the number of
        // names listed.
        val msg = studentNames+"等"+item.noQAStudentNum+"人“发起答疑申请"
        helper.setText(R.id.tv_students_name,msg)
        val drawable: Drawable?
        if(classType== TeacherQAClassListFragment.NOT_ANSWERED){
            drawable=mContext?.resources?.getDrawable(R.drawable.corner_teacherqa_green_dot)
            // In the not-answered case the summary built above stays. The else branch replaces it
            // with a count of answered requests taken from qANumber.
            helper.setText(R.id.tv_students_name,msg)
        }else{
            drawable=mContext?.resources?.getDrawable(R.drawable.corner_teacherqa_red_dot)
            helper.setText(R.id.tv_students_name,"已回答"+item.qANumber+"次答疑申请")
        }
        // setCompoundDrawables draws using the drawable's own bounds. Without this 6dp square the
        // dot would have empty bounds and not appear.
        drawable?.setBounds(0,0,ViewUtil.dp2px(6f),ViewUtil.dp2px(6f))
        qaClassName.setCompoundDrawables(drawable,null,null,null)
    }

}
