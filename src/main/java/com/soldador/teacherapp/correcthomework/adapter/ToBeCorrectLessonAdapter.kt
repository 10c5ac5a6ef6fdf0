/*
 * Shows one bubble per question of a lesson awaiting grading, labelled by status and filled by
 * rate. Tapping a question that has submissions opens CorrectActivity for a result. It works the
 * same way as ErrorRecoveryAdapter, except that the label for status 1 reads 待批改.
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

class ToBeCorrectLessonAdapter(data: List<LessonStatisticDetailBean.Question>?, tobeCorrectQuestions: LessonStatisticDetailBean) : BaseQuickAdapter<LessonStatisticDetailBean.Question, BaseViewHolder>(R.layout.item_to_be_correct_questions, data) {
    init {
        this.setOnItemClickListener { _, _, position ->
            if (getData()[position].status == 0) {
                ToastUtil.show(mContext, "该题目尚无学生提交")
            } else {
                try {
                    val param = CorrectActivity.IntentParam()
                    param.setClassId(tobeCorrectQuestions.classId)
                    param.setLessonId(tobeCorrectQuestions.lessonId)

                    param.setQuestionId(getData()[position].questionId)
                    param.setChildContentId(getData()[position].childContentId)

                    param.status = getData()[position].status?.toString()
                    // Both fields start equal; CorrectResultAdapter later compares them to decide
                    // between returning a student and opening a new screen.
                    param.lessonDetailActivityOriginalStatus = getData()[position].status?.toString()    //我的页面源状态
                    param.setSerialNumber(getData()[position].serialNumber)

                    param.setClassTypeId(tobeCorrectQuestions.classTypeId)

                    param.setLessonNum(tobeCorrectQuestions.lessonNum)

                    // This assumes the row position also indexes the first questionList group's
                    // list; a null group or a short list throws into the catch.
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
        when (item.status) {
            1 -> helper.setText(R.id.tv_bubble_status, "待批改")
            2 -> helper.setText(R.id.tv_bubble_status, "已改完")
            0 -> helper.setText(R.id.tv_bubble_status, "未提交")
        }

        val bubble = helper.getView<View>(R.id.v_bubble_progress)
        val bubbleLayoutParams = bubble.layoutParams
        // A rate of 0.25 gives 14 dp, that is a quarter of 56 dp, converted to pixels.
        bubbleLayoutParams.height = (ViewUtil.dp2px(56f) * item.rate).toInt()
        bubble.layoutParams = bubbleLayoutParams
        helper.setText(R.id.tv_question_number, item.serialNumber)
    }
}
