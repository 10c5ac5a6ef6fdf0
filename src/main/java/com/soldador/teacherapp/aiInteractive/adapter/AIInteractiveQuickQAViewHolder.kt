/*
 * Binds one quick-question event row: it sets the title, icon, status text and expanded state,
 * then reads the event's quickDataJson to fill in question progress, the correct answer and the
 * students who have not answered. The JSON "type" value decides which of these sections show and
 * whether the end button is enabled. End-button and row clicks go to the shared adapter listener
 * with the holder's current adapterPosition. A non-empty quickDataJson shows the bottom group even
 * when the row is collapsed.
 */
package com.soldador.teacherapp.aiInteractive.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.teacherapp.R
import com.soldador.teacherapp.aiInteractive.bean.ClassInfo
import com.soldador.teacherapp.aiInteractive.utils.bindView
import com.soldador.teacherapp.aiInteractive.utils.setAiIconDrawable
import com.soldador.teacherapp.aiInteractive.utils.setRightText
import com.soldador.teacherapp.aiInteractive.utils.setTitleStatus
import com.soldador.util.GSStatisticUtil

import org.json.JSONObject

/**
 * Inflates the row layout with the parent's context and does not attach it, so the adapter can
 * recycle the holder.
 */
class AIInteractiveQuickQAViewHolder(val parent: ViewGroup?) : BaseViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.item_ai_interactive_quick_qa, parent, false)) {
    private val ivIcon: ImageView by bindView(R.id.ivIcon)
    private val mTvTitle: TextView by bindView(R.id.tv_title)
    private val mTvRight: TextView by bindView(R.id.tv_right)
    private val mTvDescribe: TextView by bindView(R.id.tv_describe)
    private val tvQuestionNumber: TextView by bindView(R.id.tvQuestionNumber)
    private val tvCorrectAnswer: TextView by bindView(R.id.tvCorrectAnswer)
    private val notAnswerStudent: TextView by bindView(R.id.notAnswerStudent)
    private val tvNoAnswerNumber: TextView by bindView(R.id.tvNoAnswerNumber)
    private val ivNoAnswersExpansionStatus: ImageView by bindView(R.id.ivNoAnswersExpansionStatus)
    private val groupAnswer: ConstraintLayout by bindView(R.id.groupAnswer)
    private val groupBottom: ConstraintLayout by bindView(R.id.groupBottom)
    private val mTvEnd: TextView by bindView(R.id.tv_end)

    /**
     * A null data leaves every view as the last bind left it, so a recycled holder keeps its old
     * content.
     */
    fun onBindView(data: ClassInfo.EventList?, listener: AIInteractiveAdapter.AIInteractiveAdapterClickListener, countDownTime: Int?) {
        data?.let { dt ->
            mTvTitle.text = dt.title
            ivIcon.setAiIconDrawable(dt.eventType, dt.title)
            mTvTitle.setTitleStatus(dt.isExpand, dt.eventType, dt.title)
            mTvRight.setRightText(dt.status, dt.beginTime.toInt(), countDownTime)
            if (dt.isExpand) {
                mTvDescribe.visibility = View.VISIBLE
                mTvEnd.visibility = View.VISIBLE
                groupBottom.visibility = View.VISIBLE
            } else {
                mTvDescribe.visibility = View.GONE
                mTvEnd.visibility = View.GONE
                groupBottom.visibility = View.GONE
            }
            mTvDescribe.text = dt.describe
            // Listeners are replaced on every bind and capture this event; adapterPosition is read
            // when the click happens, not when the row is bound.
            mTvEnd.setOnClickListener {
                listener.onEndClick(adapterPosition, dt)
                GSStatisticUtil.collectClickLog("JSD_219", "JSD_349")
            }

            itemView.setOnClickListener {
                // Rows whose status is 2 ignore taps; the end button still reports clicks.
                if (dt.status != 2) listener.onItemClick(adapterPosition, dt)
            }

            if (!TextUtils.isEmpty(dt.quickDataJson)) {
                val jsonObject = JSONObject(dt.quickDataJson)

                groupBottom.visibility = View.VISIBLE

                // Missing keys fall back to an empty string, 0 or a null array, so a partial
                // payload still renders.
                var type = jsonObject.optString("type", "")
                var nowTopic = jsonObject.optInt("nowTopic", 0)
                var allTopic = jsonObject.optInt("allTopic", 0)
                var nowAnswer = jsonObject.optString("nowAnswer", "")
                var notAnswerArray = jsonObject.optJSONArray("notAnswer")

                val s = SpannableString("本题正确答案：${nowAnswer}")

                // The prefix "本题正确答案：" is 7 characters, so the span from 7 to 7 plus the answer
                // length colours only the answer; an empty answer gives an empty span.
                s.setSpan(
                        ForegroundColorSpan(Color.parseColor("#FF8800")),
                        7,
                        7 + nowAnswer.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )

                tvCorrectAnswer.text = s

                val sTopic = SpannableString("【第${nowTopic}题/${allTopic}题】")

                // For nowTopic 3 the text is "【第3题/10题】" and the span runs from 1 to 2+1+1=4,
                // colouring "第3题" and leaving the total uncoloured.
                sTopic.setSpan(
                        ForegroundColorSpan(Color.parseColor("#FF8800")),
                        1,
                        2 + nowTopic.toString().length + 1,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )

                tvQuestionNumber.text = sTopic

                // Types other than "nextTitle" and "titleEnd" leave groupAnswer and the name text
                // as they were before this branch.
                if (type == "nextTitle") {
                    groupAnswer.visibility = View.GONE
                    notAnswerStudent.text = ""
                } else if (type == "titleEnd") {
                    var notAnswerStr = ""
                    // Numbers come from the array index, so a skipped empty name leaves a gap,
                    // e.g. names A, "", C give "1.A 3.C ".
                    if (notAnswerArray != null && notAnswerArray.length() > 0) {
                        val size = notAnswerArray.length()
                        if (size > 0) {
                            // list at most five names, then mark the rest with an ellipsis
                            for (i in 0 until size) {
                                // At i equal to 5 the loop appends " ... " and stops, so no more
                                // than five names are listed.
                                if (i >= 5) {
                                    notAnswerStr += " ... "
                                    break
                                }
                                val stuName = notAnswerArray.optJSONObject(i).optString("studentName", "")
                                if (!TextUtils.isEmpty(stuName)) {
                                    notAnswerStr += "${(i + 1)}.$stuName "
                                }
                            }
                        }
                    }

                    // The count uses the full array length, so 8 unanswered students show 8 even
                    // though only five names are listed.
                    tvNoAnswerNumber.text = "本题${notAnswerArray?.length() ?: 0}人未作答"

                    if (!TextUtils.isEmpty(notAnswerStr)) {
                        notAnswerStudent.text = notAnswerStr
                        groupAnswer.visibility = View.VISIBLE

                        // Posted so it runs after layout, when notAnswerStudent.layout has been
                        // built; it checks for an ellipsis on the line at index 1.
                        notAnswerStudent.post {
                            if (notAnswerStudent.layout.getEllipsisCount(1) > 0) {
                                ivNoAnswersExpansionStatus.setImageResource(R.mipmap.icon_ai_interactive_quick_qa_number_down)
                            } else {
                                ivNoAnswersExpansionStatus.setImageResource(R.mipmap.icon_ai_interactive_quick_qa_number_up)
                            }
                        }
                        ivNoAnswersExpansionStatus.setOnClickListener {
                            GSStatisticUtil.collectClickLog("JSD_219", "JSD_350")
                            val layout = notAnswerStudent.layout
                            // An ellipsis on the last visible line means the text is cut off, so
                            // the tap expands to 100 lines; otherwise it collapses back to one
                            // line.
                            if (layout.getEllipsisCount(layout.lineCount - 1) > 0) {
                                notAnswerStudent.maxLines = 100
                                ivNoAnswersExpansionStatus.setImageResource(R.mipmap.icon_ai_interactive_quick_qa_number_down)
                            } else {
                                notAnswerStudent.maxLines = 1
                                ivNoAnswersExpansionStatus.setImageResource(R.mipmap.icon_ai_interactive_quick_qa_number_up)
                            }
                            // Setting the same text again after changing maxLines makes the view
                            // lay out the names again.
                            notAnswerStudent.text = notAnswerStr
                        }
                    } else {
                        groupAnswer.visibility = View.GONE
                    }
                }

                // Checked after the type chain, so "rankShow" also hides the answer group. It is
                // the only type that enables the end button and swaps the right text to the rank
                // label.
                if (type == "rankShow") {
                    groupAnswer.visibility = View.GONE
                    notAnswerStudent.text = ""

                    mTvEnd.isEnabled = true
                    tvQuestionNumber.visibility = View.GONE
                    tvCorrectAnswer.visibility = View.GONE
                    mTvRight.text = mTvRight.context.getString(R.string.text_ai_interactive_show_rank)
                } else {
                    mTvEnd.isEnabled = false
                    tvQuestionNumber.visibility = View.VISIBLE
                    tvCorrectAnswer.visibility = View.VISIBLE
                    mTvRight.text = mTvRight.context.getString(R.string.text_ai_interactive_focus)
                }
            } else {
                // Without quick data the end button is disabled and the bottom group is hidden,
                // even when the row is expanded.
                mTvEnd.isEnabled = false
                groupBottom.visibility = View.GONE
            }
        }
    }
}
