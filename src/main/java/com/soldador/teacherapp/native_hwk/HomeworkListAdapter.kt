/*
 * Binds a list of homework tabs into a grid of numbered buttons, and styles each button by the
 * item's topicStatus string. Every item gets one view type, so each cell inflates the same content
 * layout. Tapping a button posts an EventBean with code 7 on the default EventBus, carrying the
 * item's index. It then dismisses the dialog fragment given to the constructor, so that fragment
 * must be the one hosting this adapter.
 */
package com.soldador.teacherapp.native_hwk

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.soldador.teacherapp.R
import com.solvadex.base.event.EventBean

import org.greenrobot.eventbus.EventBus

/**
 * Passes null to the base constructor, so the list stays empty until the owning fragment calls
 * setNewData.
 */
class HomeworkListAdapter(var context: HomeworkListCardDialogFragment) : BaseQuickAdapter<AnalysisHomeworkBean.HomeworkTab, BaseViewHolder>(null) {

    //区分类型
    private val CONTENT = 2

    init {
        // Every item maps to CONTENT, so the delegate only serves to tie that one type to its
        // layout.
        multiTypeDelegate = object : MultiTypeDelegate<AnalysisHomeworkBean.HomeworkTab>() {
            override fun getItemType(t: AnalysisHomeworkBean.HomeworkTab): Int {
                return CONTENT
            }
        }
        // Registration must follow the assignment above; the !! relies on the delegate just set.
        multiTypeDelegate!!.registerItemType(CONTENT, R.layout.item_topic_list_content)

    }

    /**
     * Both parameters are nullable in the base signature. A view type other than CONTENT binds
     * nothing.
     */
    override fun convert(helper: BaseViewHolder?, item: AnalysisHomeworkBean.HomeworkTab?) {
        when (helper?.itemViewType) {

            //题目内容
            CONTENT -> {
                val tv = helper!!.getView<TextView>(R.id.bt_topic)
                val answerStatus = helper.getView<TextView>(R.id.tv_answer_status)

                // The listener is set again on each bind, so a recycled view reports the index of
                // its current item. A null index sends the string "0" instead.
                tv.setOnClickListener {
                    val event = EventBean(7)
                    event.obj = item?.index ?: "0"
                    EventBus.getDefault().post(event)
                    context.dismiss()
                }

                // Statuses "0" and "2" share one style, and "3" shares the else branch's style.
                // Only "4" shows the answer-status label, and null or unknown statuses fall to
                // else.
                when (item?.topicStatus) {
                    "0" -> {
                        tv.background = ContextCompat.getDrawable(mContext, R.drawable.answer_bad_bg)
                        tv.setTextColor(Color.parseColor("#FF2505"))
                        tv.text = item?.index
                        answerStatus.visibility = View.GONE
                    }
                    "1" -> {
                        tv.background = ContextCompat.getDrawable(mContext, R.drawable.answer_good_bg)
                        tv.setTextColor(Color.parseColor("#2DA3FF"))
                        tv.text = item?.index
                        answerStatus.visibility = View.GONE
                    }
                    "2" -> {
                        tv.background = ContextCompat.getDrawable(mContext, R.drawable.answer_bad_bg)
                        tv.setTextColor(Color.parseColor("#FF2505"))
                        tv.text = item?.index
                        answerStatus.visibility = View.GONE
                    }
                    "3" -> {
                        tv.background = ContextCompat.getDrawable(mContext, R.drawable.answer_not_submit_bg)
                        tv.setTextColor(Color.parseColor("#59000000"))
                        tv.text = item?.index
                        answerStatus.visibility = View.GONE
                    }
                    "4" -> {
                        tv.background = ContextCompat.getDrawable(mContext, R.drawable.answer_not_submit_bg)
                        tv.setTextColor(Color.parseColor("#59000000"))
                        tv.text = item?.index
                        answerStatus.visibility = View.VISIBLE
                    }

                    else -> {
                        tv.background = ContextCompat.getDrawable(mContext, R.drawable.answer_not_submit_bg)
                        tv.setTextColor(Color.parseColor("#59000000"))
                        tv.text = item?.index
                        answerStatus.visibility = View.GONE
                    }
                }
            }
        }
    }

}
