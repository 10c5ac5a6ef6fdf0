/*
 * Shows one bubble per question of a lesson for error correction, labelled by status and with a
 * height set from the rate. Tapping a question that has submissions builds a
 * CorrectActivity.IntentParam from the row and the lesson-level bean, then starts CorrectActivity
 * for a result. A question with status 0 only shows a toast.
 */
package com.soldador.teacherapp.correcthomework.adapter

import android.app.Activity
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.base.utils.ViewUtil
import com.soldador.bean.correcthomework.LessonStatisticDetailBean
import com.soldador.teacherapp.R
import com.soldador.teacherapp.correcthomework.CorrectActivity
import com.solvadex.utils.LOGGER
import com.solvadex.utils.ToastUtil

class ErrorRecoveryAdapter(data: List<LessonStatisticDetailBean.Question>?, tobeCorrectQuestions: LessonStatisticDetailBean) : BaseQuickAdapter<LessonStatisticDetailBean.Question, BaseViewHolder>(R.layout.item_to_be_correct_questions, data) {
    init {
        this.setOnItemClickListener { _, _, position ->
            if (getData()[position].status == 0) {
                ToastUtil.show(mContext, "该题目尚无学生提交")
            } else {
                try {
                    val param = CorrectActivity.IntentParam()
                    param.classId = tobeCorrectQuestions.classId
                    param.lessonId = tobeCorrectQuestions.lessonId

                    param.questionId = getData()[position].questionId
                    param.childContentId = getData()[position].childContentId

                    param.status = getData()[position].status?.toString()
                    // Status is stored both as current and as original, so CorrectResultAdapter
                    // can later tell whether a picked status matches the one the teacher started
                    // from.
                    param.lessonDetailActivityOriginalStatus = getData()[position].status?.toString()    //我的页面源状态
                    param.serialNumber = getData()[position].serialNumber

                    param.classTypeId = tobeCorrectQuestions.classTypeId

                    param.lessonNum = tobeCorrectQuestions.lessonNum

                    // topicIndex is read from the first questionList group at the same position,
                    // so the adapter rows must line up with that list. A null group or a short
                    // list throws and lands in the catch below.
                    param.topicIndex = tobeCorrectQuestions.questionList!![0].list!![position].topicIndex

                    param.classCode = tobeCorrectQuestions.classCode
                    CorrectActivity.actionStartForResult((mContext as Activity), param)
                } catch (e: Exception) {
                    LOGGER.log(e)
                }
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: LessonStatisticDetailBean.Question) {
        // Any other status value leaves the recycled label text unchanged.
        when (item.status) {
            1 -> helper.setText(R.id.tv_bubble_status, "待纠错")
            2 -> helper.setText(R.id.tv_bubble_status, "已改完")
            0 -> helper.setText(R.id.tv_bubble_status, "未提交")
        }

        val bubble = helper.getView<View>(R.id.v_bubble_progress)
        val bubbleLayoutParams = bubble.layoutParams
        // The height scales 56 dp by rate: a rate of 0.5 gives half of 56 dp in pixels, and a rate
        // of 0 collapses the bubble.
        bubbleLayoutParams.height = (ViewUtil.dp2px(56f) * item.rate).toInt()
        bubble.layoutParams = bubbleLayoutParams
        helper.setText(R.id.tv_question_number, item.serialNumber)
    }
}
