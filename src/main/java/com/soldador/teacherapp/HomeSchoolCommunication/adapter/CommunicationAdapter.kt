/*
 * Binds each home-school communication record to one item_communication row: header texts and
 * avatar, up to four picture thumbnails, a star block or a score block chosen by recordType, and a
 * body text that can be expanded. Rows are recycled by the RecyclerView under BaseQuickAdapter, so
 * convert sets both states of every toggle it owns on each bind instead of relying on defaults.
 * The expand state lives only in the views. convert restores the collapsed four-line state, then a
 * posted check after layout decides whether the expand controls appear. expandOrRetract flips the
 * state by reading the label text.
 */
package com.soldador.teacherapp.HomeSchoolCommunication.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.base.utils.ImageLoaderUtils
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.HomeSchoolCommunication.bean.CommunicationListBean
import com.soldador.teacherapp.R
import com.soldador.teacherapp.beikefunction.view.FeedbackStarLinearLayoutNoClick
import com.soldador.teacherapp.main.bean.StudyInfoClassListBean

class CommunicationAdapter(list: List<CommunicationListBean.CommunicationItem>?, private val classType: String?)
    : BaseQuickAdapter<CommunicationListBean.CommunicationItem, BaseViewHolder>(R.layout.item_communication, list) {
    companion object {
        private val LESSON_ANSWER = "6"
        /**
         * 自批
         */
        private val SELF_CORRECT = "7"
        private val CONCENTRATION = "12"
        /**
         * 默认指标
         */
        private val DEFAULT_INDICATOR = "-1"
    }


    /**
     * Reads every field from item and writes only to views of this holder, so a bind depends on no
     * earlier bind except through recycled view state.
     */
    override fun convert(helper: BaseViewHolder, item: CommunicationListBean.CommunicationItem) {
        val ll_stars: LinearLayout = helper.getView(R.id.ll_stars)
        val ll_score: LinearLayout = helper.getView(R.id.ll_score)
        val ll_thumbnail: LinearLayout = helper.getView(R.id.ll_thumbnail)
        val ll_star_recognition_level: FeedbackStarLinearLayoutNoClick = helper.getView(R.id.ll_star_recognition_level)
        val ll_star_satisfaction_level: FeedbackStarLinearLayoutNoClick = helper.getView(R.id.ll_star_satisfaction_level)
        val tv_midterm_score: TextView = helper.getView(R.id.tv_midterm_score)
        val tv_communication_score: TextView = helper.getView(R.id.tv_communication_score)
        val tv_communication_score_full: TextView = helper.getView(R.id.tv_communication_score_full)
        val tv_content: TextView = helper.getView(R.id.tv_content)
        val tv_expand: TextView = helper.getView(R.id.tv_expand)
        val iv_expand_icon: ImageView = helper.getView(R.id.iv_expand_icon)
        val tv_star_satisfaction_level: TextView = helper.getView(R.id.tv_star_satisfaction_level)
        val tv_star_recognition_level: TextView = helper.getView(R.id.tv_star_recognition_level)
        helper.getView<TextView>(R.id.tv_name).text = item.teacherName
        helper.getView<TextView>(R.id.tv_data).text = item.dateStr
        helper.getView<TextView>(R.id.tv_description).text = item.className
        helper.getView<TextView>(R.id.tv_tag).text = item.tag
        // Loads the teacher avatar from teacherUrl, with the default head image as placeholder.
        ImageLoaderUtils.setImageViewResource(helper.getView(R.id.iv_head), item.teacherUrl, R.mipmap.icon_default_head)

        // communicatePictures must be non-null here, because the !! throws a NullPointerException
        // otherwise. An empty list hides the whole thumbnail strip, and the loop below is skipped.
        if (item.communicatePictures!!.size == 0) {
            ll_thumbnail.visibility = View.GONE
        } else {
            ll_thumbnail.visibility = View.VISIBLE
        }
        if (item.communicatePictures!!.size > 0) {
            val size = item.communicatePictures!!.size
            var i = 0
            // The last index decides which slots are visible. Index i turns on slots 1 to i+1 and
            // loads picture i into slot i+1. With 3 pictures, slots 1–3 show and slot 4 is gone.
            // From index 4 on, all four slots stay visible, so five or more pictures show the
            // first four.
            while (i < size) {
                val url = item.communicatePictures!![i].key
                when (i) {
                    0 -> {
                        helper.getView<ImageView>(R.id.iv_pic_thumbnail1).visibility = View.VISIBLE
                        helper.getView<ImageView>(R.id.iv_pic_thumbnail2).visibility = View.GONE
                        helper.getView<ImageView>(R.id.iv_pic_thumbnail3).visibility = View.GONE
                        helper.getView<ImageView>(R.id.iv_pic_thumbnail4).visibility = View.GONE
                        ImageLoaderUtils.setImageViewResource(helper.getView(R.id.iv_pic_thumbnail1), url, R.mipmap.editor_pic_default_content)
                    }
                    1 -> {
                        helper.getView<ImageView>(R.id.iv_pic_thumbnail1).visibility = View.VISIBLE
                        helper.getView<ImageView>(R.id.iv_pic_thumbnail2).visibility = View.VISIBLE
                        helper.getView<ImageView>(R.id.iv_pic_thumbnail3).visibility = View.GONE
                        helper.getView<ImageView>(R.id.iv_pic_thumbnail4).visibility = View.GONE
                        ImageLoaderUtils.setImageViewResource(helper.getView(R.id.iv_pic_thumbnail2), url, R.mipmap.editor_pic_default_content)
                    }
                    2 -> {
                        helper.getView<ImageView>(R.id.iv_pic_thumbnail1).visibility = View.VISIBLE
                        helper.getView<ImageView>(R.id.iv_pic_thumbnail2).visibility = View.VISIBLE
                        helper.getView<ImageView>(R.id.iv_pic_thumbnail3).visibility = View.VISIBLE
                        helper.getView<ImageView>(R.id.iv_pic_thumbnail4).visibility = View.GONE

                        ImageLoaderUtils.setImageViewResource(helper.getView(R.id.iv_pic_thumbnail3), url, R.mipmap.editor_pic_default_content)
                    }
                    3 -> {
                        helper.getView<ImageView>(R.id.iv_pic_thumbnail1).visibility = View.VISIBLE
                        helper.getView<ImageView>(R.id.iv_pic_thumbnail2).visibility = View.VISIBLE
                        helper.getView<ImageView>(R.id.iv_pic_thumbnail3).visibility = View.VISIBLE
                        helper.getView<ImageView>(R.id.iv_pic_thumbnail4).visibility = View.VISIBLE
                        ImageLoaderUtils.setImageViewResource(helper.getView(R.id.iv_pic_thumbnail4), url, R.mipmap.editor_pic_default_content)
                    }
                    else -> {
                        helper.getView<ImageView>(R.id.iv_pic_thumbnail1).visibility = View.VISIBLE
                        helper.getView<ImageView>(R.id.iv_pic_thumbnail2).visibility = View.VISIBLE
                        helper.getView<ImageView>(R.id.iv_pic_thumbnail3).visibility = View.VISIBLE
                        helper.getView<ImageView>(R.id.iv_pic_thumbnail4).visibility = View.VISIBLE
                    }
                }
                i++
            }
        }

        when {
            // Type 1 shows stars and hides the score row. A value of -1 hides that star row and
            // its label, and any other value lights that many stars; for example, modelEvaluation
            // 3 calls light(3). A null modelEvaluation throws at the !!, while a null
            // mainTeacherEvaluation leaves the row visible without calling light.
            item.recordType == 1 -> {
                ll_stars.visibility = View.VISIBLE
                ll_score.visibility = View.GONE
                if (item.modelEvaluation == -1) {
                    tv_star_recognition_level.visibility = View.GONE
                    ll_star_recognition_level.visibility = View.GONE
                } else {
                    tv_star_recognition_level.visibility = View.VISIBLE
                    ll_star_recognition_level.visibility = View.VISIBLE
                    ll_star_recognition_level.light(item.modelEvaluation!!)
                }
                if (item.mainTeacherEvaluation == -1) {
                    tv_star_satisfaction_level.visibility = View.GONE
                    ll_star_satisfaction_level.visibility = View.GONE
                } else {
                    tv_star_satisfaction_level.visibility = View.VISIBLE
                    ll_star_satisfaction_level.visibility = View.VISIBLE
                    item.mainTeacherEvaluation?.let { ll_star_satisfaction_level.light(it) }
                }
            }
            // Types 3 and 4 first show the score row, then hide it again when paperScore equals
            // DEFAULT_INDICATOR.
            item.recordType == 3 || item.recordType == 4 -> {
                ll_stars.visibility = View.GONE
                ll_score.visibility = View.VISIBLE
                if (item.paperScore == DEFAULT_INDICATOR) {
                    ll_score.visibility = View.GONE
                } else {
                    ll_score.visibility = View.VISIBLE
                    // For example, paperScore "100" gives "（满分100分）" beside the student's score.
                    tv_communication_score_full.text = "（满分" + item.paperScore + "分）"
                    tv_communication_score.text = item.studentScore
                    // Type 3 gets the midterm label and type 4 the final-exam label; no other type
                    // reaches this branch.
                    if (item.recordType == 3) {
                        tv_midterm_score.text = "期中成绩："
                    } else {
                        tv_midterm_score.text = "期末成绩："
                    }

                }
            }
            else -> {
                // Every other type shows neither stars nor score.
                ll_stars.visibility = View.GONE
                ll_score.visibility = View.GONE
            }
        }
        // A non-empty otherContent is appended on a new line after the "其他问题：" label; for example,
        // "X" becomes "\n其他问题：X". Null or empty adds nothing.
        val content: String
        val other = item.otherContent
        if (!TextUtils.isEmpty(other)) {
            content = "\n其他问题：$other"
        } else {
            content = ""
        }
        // Resets to the collapsed state on every bind, since a recycled holder may still be
        // expanded from another item.
        tv_content.maxLines = 4
        tv_expand.text = "展开更多"
        iv_expand_icon.setBackgroundResource(R.mipmap.icon_communication_expand)
        // Type 5 shows renewStr as the body, and all other types show communicateContent, each
        // followed by the suffix built above.
        if (item.recordType == 5) {
            tv_content.text = item.renewStr + content
        } else {
            tv_content.text = item.communicateContent + content
        }
        // Show the expand controls only once layout shows the text is cut off
        tv_content.post {
            // layout is null before the view has been measured. That case, like a text with zero
            // lines, hides the expand controls.
            val layout = tv_content.layout
            val lines = layout?.lineCount
            if (lines != null && lines > 0) {
                // A positive ellipsis count on the last laid-out line means the text was cut at
                // maxLines 4.
                if (layout.getEllipsisCount(lines - 1) > 0) {
                    LogUtil.d("Text is ellipsized${helper.layoutPosition}")
                    iv_expand_icon.visibility = View.VISIBLE
                    tv_expand.visibility = View.VISIBLE
                    // The label and the icon both call the same toggle on the same three views.
                    tv_expand.setOnClickListener {
                        expandOrRetract(tv_expand, iv_expand_icon, tv_content)
                    }
                    iv_expand_icon.setOnClickListener {
                        expandOrRetract(tv_expand, iv_expand_icon, tv_content)
                    }
                } else {
                    LogUtil.d("Text not ellipsized${helper.layoutPosition}")
                    iv_expand_icon.visibility = View.GONE
                    tv_expand.visibility = View.GONE
                }
            } else {
                LogUtil.d("Text not ellipsized${helper.layoutPosition}")
                iv_expand_icon.visibility = View.GONE
                tv_expand.visibility = View.GONE
            }
        }

    }


    /**
     * Reads the state from the label text: "展开更多" means collapsed. In that case it switches to
     * "收起更多", the retract icon and up to 100 lines; otherwise it goes back to "展开更多", the expand
     * icon and 4 lines. Text longer than 100 lines stays cut even when expanded.
     */
    private fun expandOrRetract(tv_expand: TextView, iv_expand_icon: ImageView, tv_content: TextView) {
        if ("展开更多" == tv_expand.text) {
            tv_expand.text = "收起更多"
            iv_expand_icon.setBackgroundResource(R.mipmap.icon_communication_retract)
            tv_content.maxLines = 100
        } else {
            tv_expand.text = "展开更多"
            iv_expand_icon.setBackgroundResource(R.mipmap.icon_communication_expand)
            tv_content.maxLines = 4
        }

    }

    /**
     * Counts entries in merit, treating null as 0.
     */
    private fun getCount(merit: List<StudyInfoClassListBean.MeritAndDefeat>?): Int {
        if (merit == null) {
            return 0
        }
        return merit.size
    }

    /**
     * Sets the label to "更多" with a down arrow on the right, and hides every view in views.
     */
    private fun expand(study_info_more: TextView, views: ArrayList<View>) {
        study_info_more.text = "更多"
        study_info_more.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.resources.getDrawable(R.mipmap.arrow_down), null)
        for (v: View in views) {
            v.visibility = View.GONE
        }
    }

    /**
     * Shows every view in views, and sets the label to "收起" with an up arrow on the right.
     */
    private fun retract(views: ArrayList<View>, study_info_more: TextView) {
        for (v: View in views) {
            v.visibility = View.VISIBLE
        }
        study_info_more.text = "收起"
        study_info_more.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.resources.getDrawable(R.mipmap.arrow_up), null)
    }


}
