/*
 * Shows an arc and a score for each spoken question, and opens the voice center for the tapped
 * question. A row counts as submitted only when its status is 1. The click handler needs the
 * adapter to live inside an EnglishLessonDetailActivity, whose lesson number and param supply the
 * remaining arguments.
 */
package com.soldador.teacherapp.correcthomework.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.bean.correcthomework.ClassStatisticalBean
import com.soldador.teacherapp.R
import com.soldador.teacherapp.correcthomework.EnglishLessonDetailActivity
import com.soldador.teacherapp.voice.VoiceCenterActivity
import com.soldador.view.ArcProgressView

class QuestionStatisticAdapter(questionList: List<ClassStatisticalBean.Question>?) : BaseQuickAdapter<ClassStatisticalBean.Question, BaseViewHolder>(R.layout.item_statistical_question, questionList) {
    init {
        this.setOnItemClickListener { _, _, position ->
            val activity = mContext as (EnglishLessonDetailActivity)
            // removeSurrounding strips 第 and 讲 only when both are present, so "第3讲" becomes "3"; a
            // null lesson number stays null.
            VoiceCenterActivity.actionStart("question", null, activity.getLessonNum()?.removeSurrounding("第", "讲"), activity.param.lessonId, activity.param.classId, null,
                    questionList!![position].questionId, activity)
        }
    }

    override fun convert(helper: BaseViewHolder, item: ClassStatisticalBean.Question) {
        val arcProgressView = helper.getView<ArcProgressView>(R.id.arc_progress_view)
        val tvScore = helper.getView<TextView>(R.id.tv_statistic_spoken_score_or_unsubmit)

        if (item.status==1){
            arcProgressView.setScore(item.axxScore)
            tvScore.text = item.axxScore.toString() + "分"
            tvScore.setTextColor(0x7F000000)
        }else {
            // Unsubmitted rows pass -1 instead of a score, and their label is replaced by 未提交 in a
            // dimmer color.
            arcProgressView.setScore(-1)
            tvScore.text = "未提交"
            tvScore.setTextColor(0x4D000000)
        }

        helper.setText(R.id.tv_statistic_question_number, item.serialNumber)
    }

    companion object {
        const val EXTRA_STUDENT_POSITION = "EXTRA_STUDENT_POSITION"
    }
}
