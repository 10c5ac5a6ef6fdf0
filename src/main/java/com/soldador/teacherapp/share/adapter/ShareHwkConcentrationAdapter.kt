/*
 * Binds each Student into a concentration ranking row: a Picasso icon, the name, a score formatted
 * by getSpannedScore, a status label chosen from attentionStatus, and a badge for the top three.
 * Status "-1" hides both the score and the badge, while "0", "1" and "2" show the score with their
 * own label. The badge follows adapter position rather than score, so the ranking depends on the
 * order of the list passed in.
 */
package com.soldador.teacherapp.share.adapter

import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.bean.ShareHomeworkBean.Student
import com.soldador.teacherapp.R
import com.squareup.picasso.Picasso

class ShareHwkConcentrationAdapter(data: List<Student>?) : BaseQuickAdapter<Student, BaseViewHolder>(R.layout.ll_share_concentration_item, data) {

    override fun convert(helper: BaseViewHolder, item: Student) {
        Picasso.with(mContext).load(item.iconUrl).into(helper.getView<View>(R.id.iv_share_student_icon) as ImageView)
        helper.setText(R.id.tv_share_student_name, item.studentName)
        val tv_share_student_score = helper.getView<TextView>(R.id.tv_share_student_score)
        val tv_concentration_status = helper.getView<TextView>(R.id.tv_concentration_status)
        val iv_concentration_rank = helper.getView<ImageView>(R.id.iv_concentration_rank)
        tv_share_student_score.text = getSpannedScore(item, tv_share_student_score)
        // Each branch sets score visibility explicitly because row views are recycled and may
        // still carry an earlier row's state.
        when (item.attentionStatus) {
            "0" -> {
                tv_share_student_score.visibility = View.VISIBLE
                tv_concentration_status.text = "集中"
            }
            "1" -> {
                tv_share_student_score.visibility = View.VISIBLE
                tv_concentration_status.text = "较集中"
            }
            "2" -> {
                tv_share_student_score.visibility = View.VISIBLE
                tv_concentration_status.text = "发散"
            }
            "-1" -> {
                tv_concentration_status.text = "无数据"
                tv_share_student_score.visibility = View.GONE
            }
        }
        // Students with no data ("-1") get no rank badge.
        if ("-1" == item.attentionStatus) {
            iv_concentration_rank.visibility = View.GONE
            return
        }
        // Positions 0, 1 and 2 get badges concentration_1 to concentration_3; any later row hides
        // the badge, again because of recycling.
        when (helper.layoutPosition) {
            0 -> {
                iv_concentration_rank.visibility = View.VISIBLE
                iv_concentration_rank.setImageResource(R.mipmap.concentration_1)
            }
            1 -> {
                iv_concentration_rank.visibility = View.VISIBLE
                iv_concentration_rank.setImageResource(R.mipmap.concentration_2)
            }
            2 -> {
                iv_concentration_rank.visibility = View.VISIBLE
                iv_concentration_rank.setImageResource(R.mipmap.concentration_3)
            }
            else -> iv_concentration_rank.visibility = View.GONE
        }
    }

    /**
     * A one-character score gets a space before the small unit text, so "8" renders as a bold 8, a
     * space, then the unit, while "95" has no space. The !! throws if score is null.
     */
    private fun getSpannedScore(student: Student, tv_share_student_score: TextView): Spanned {
        val html: Spanned
        if (student.score!!.length == 1) {
            html = Html.fromHtml("<b>" + student.score + "</b> <small><small>分</small></small>")
        } else {
            html = Html.fromHtml("<b>" + student.score + "</b><small><small>分</small></small>")
        }
        return html
    }


}
