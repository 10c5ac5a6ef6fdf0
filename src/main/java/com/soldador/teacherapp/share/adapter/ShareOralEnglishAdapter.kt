/*
 * Binds each Student into an oral English ranking row: an icon through ImageLoaderUtils, the name,
 * a score label from getSpannedScore, and a badge for the first three positions. A score that
 * parses to -1 marks a student without a submission, so the label becomes fixed small text and the
 * badge is hidden. Scores are parsed with toFloat, so a non-numeric score throws
 * NumberFormatException.
 */
package com.soldador.teacherapp.share.adapter

import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.base.utils.ImageLoaderUtils
import com.soldador.bean.ShareHomeworkBean.Student
import com.soldador.teacherapp.R

class ShareOralEnglishAdapter(data: List<Student>?) : BaseQuickAdapter<Student, BaseViewHolder>(R.layout.ll_share_oral_english, data) {

    override fun convert(helper: BaseViewHolder, item: Student) {
        ImageLoaderUtils.setImageViewResource(helper.getView<ImageView>(R.id.iv_share_student_icon), item.iconUrl, R.mipmap.icon_default_head)
        helper.setText(R.id.tv_share_student_name, item.studentName)
        val tv_share_student_score = helper.getView<TextView>(R.id.tv_share_student_score)
        val iv_concentration_rank = helper.getView<ImageView>(R.id.iv_concentration_rank)
        tv_share_student_score.text = getSpannedScore(item, tv_share_student_score)
        // Both "-1" and "-1.0" match here because the comparison is on the parsed float; the
        // return skips the badge logic.
        if (item.score!!.toFloat() == -1f) {
            iv_concentration_rank.visibility = View.GONE
            return
        }
        // The badge follows adapter position, not score, so list order decides the ranks; later
        // rows hide the badge because views are recycled.
        when (helper.layoutPosition) {
            0 -> {
                iv_concentration_rank.visibility = View.VISIBLE
                iv_concentration_rank.setImageResource(R.mipmap.share_oral_1)
            }
            1 -> {
                iv_concentration_rank.visibility = View.VISIBLE
                iv_concentration_rank.setImageResource(R.mipmap.share_oral_2)
            }
            2 -> {
                iv_concentration_rank.visibility = View.VISIBLE
                iv_concentration_rank.setImageResource(R.mipmap.share_oral_3)
            }
            else -> iv_concentration_rank.visibility = View.GONE
        }
    }

    private fun getSpannedScore(student: Student, tv_share_student_score: TextView): Spanned {
        val html: Spanned
        if (student.score!!.toFloat() == -1f) {
            html = Html.fromHtml("<small>未提交</small>")
        } else {
            // One-character scores such as "7" get a space before the unit, and longer ones such
            // as "85" do not.
            if (student.score!!.length == 1) {
                html = Html.fromHtml("<b>" + student.score + "</b> <small><small>分</small></small>")
            } else {
                html = Html.fromHtml("<b>" + student.score + "</b><small><small>分</small></small>")
            }
        }
        return html
    }


}
