/*
 * Lists questions as a sequence of header rows and numbered cells, choosing each row's type from
 * topicType. A negative topicType marks a header whose label depends on the value, while zero or
 * above marks a question cell styled by answerResult. Tapping a cell posts an EventBean with code
 * 3 and the topic id on the default EventBus, then dismisses the owning fragment.
 */
package com.soldador.teacherapp.voice

import android.graphics.Color
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.soldador.teacherapp.R
import com.soldador.view.voice.bean.databean.lessonenglishhomework.EnglishVoiceQuestionsBean
import com.solvadex.base.event.EventBean
import org.greenrobot.eventbus.EventBus

class TopicListAdapter(context: TopicListDialogFragment) :
        BaseQuickAdapter<EnglishVoiceQuestionsBean, BaseViewHolder>(null) {
    /**
     * These negative topicType values select a header label, and CONTENT cells never use them.
     */
    private val WORD = -1
    private val SENT = -2
    private val PRED = -3
    /**
     * Held so that a tapped cell can call dismiss on the fragment after posting its event.
     */
    var context: TopicListDialogFragment = context;
    private val TITLE = 1
    private val CONTENT = 2

    init {
        multiTypeDelegate = object : MultiTypeDelegate<EnglishVoiceQuestionsBean>() {
            override fun getItemType(data: EnglishVoiceQuestionsBean): Int {
                // For example, topicType -2 gives TITLE and 0 gives CONTENT, so headers and cells
                // can share one data list.
                return if (data.topicType >= 0) {
                    CONTENT
                } else {
                    TITLE
                }
            }
        }

        multiTypeDelegate.registerItemType(TITLE, R.layout.item_topic_list_title)
                .registerItemType(CONTENT, R.layout.item_topic_list_content)
    }

    override fun convert(helper: BaseViewHolder?, data: EnglishVoiceQuestionsBean?) {
        when (helper?.itemViewType) {
            TITLE -> {
                val tvTitle = helper.getView<TextView>(R.id.tv_title)
                // Any topicType outside -1 to -3, including null data, falls back to the same
                // label as WORD.
                when (data?.topicType) {
                    WORD -> {
                        tvTitle.text = "\u8ddf\u8bfb\u5355\u8bcd"
                    }
                    SENT -> {
                        tvTitle.text = "\u8ddf\u8bfb\u53e5\u5b50"
                    }
                    PRED -> {
                        tvTitle.text = "\u8ddf\u8bfb\u77ed\u6587"
                    }
                    else -> {
                        tvTitle.text = "\u8ddf\u8bfb\u5355\u8bcd"
                    }
                }
            }
            CONTENT -> {
                val tvTopicListCell = helper.getView<TextView>(R.id.tv_topic_list_cell)

                tvTopicListCell.setOnClickListener {
                    val bean = EventBean(3)
                    // A null item or topicId sends 0 as arg1, and the event is posted before
                    // dismiss is called.
                    bean.arg1 = data?.topicId ?: 0

                    EventBus.getDefault().post(bean)
                    context.dismiss()
                }

                // answerResult 0, 1 and 2 share the blue answer_good_bg style and 3 gets the red
                // answer_bad_bg style. Any other value or null gets the semi-transparent black
                // answer_not_submit_bg style. Every branch shows questionNum.
                when (data?.answerResult) {
                    0,
                    1,
                    2 -> {
                        tvTopicListCell.background = ContextCompat.getDrawable(mContext, R.drawable.answer_good_bg)
                        tvTopicListCell.setTextColor(Color.parseColor("#2DA3FF"))
                        tvTopicListCell.text = data?.absQuestion?.questionNum
                    }
                    3 -> {
                        tvTopicListCell.background = ContextCompat.getDrawable(mContext, R.drawable.answer_bad_bg)
                        tvTopicListCell.setTextColor(Color.parseColor("#FF2505"))
                        tvTopicListCell.text = data?.absQuestion?.questionNum
                    }
                    else -> {
                        tvTopicListCell.background = ContextCompat.getDrawable(mContext, R.drawable.answer_not_submit_bg)
                        tvTopicListCell.setTextColor(Color.parseColor("#59000000"))
                        tvTopicListCell.text = data?.absQuestion?.questionNum

                    }
                }
            }
        }
    }

}
