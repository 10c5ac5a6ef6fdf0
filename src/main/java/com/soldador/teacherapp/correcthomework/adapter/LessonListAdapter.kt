/*
 * Lists lessons, each with a title and two rich-text counters chosen by hkCorrectionStatus. One
 * counter shows homework still to be graded and the other shows homework still to be
 * error-corrected. Tapping a row opens LessonDetailActivity with that lesson's id.
 */
package com.soldador.teacherapp.correcthomework.adapter

import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.bean.correcthomework.Lesson
import com.soldador.teacherapp.R
import com.soldador.teacherapp.correcthomework.LessonDetailActivity

class LessonListAdapter(data: ArrayList<Lesson>) : BaseQuickAdapter<Lesson, BaseViewHolder>(R.layout.item_lesson_list, data) {
    init {
        this.setOnItemClickListener { _, _, position ->
            val lessonId = data[position].id
            val param = LessonDetailActivity.Param()
            param.setLessonId(lessonId)
            LessonDetailActivity.actionStart(mContext, param)
        }
    }

    override fun convert(helper: BaseViewHolder, item: Lesson) {
        // The title reads as 第<num>讲 followed by the name, so num 3 and name Unit give "第3讲 Unit".
        helper.setText(R.id.tv_lesson_name, "第" + item.num + "讲" + " " + item.name)

        val status = helper.getView<TextView>(R.id.tv_lesson_status)
        val error = helper.getView<TextView>(R.id.tv_lesson_error_recovery)

        val statusTxt: Spanned?
        val errorTxt: Spanned?
        when (item.hkCorrectionStatus) {
            // Status 1: the red count of ungraded copies is padded according to its length. "5"
            // gets three leading spaces, "12" gets one and "123" gets none. notCorrectedCount!!
            // throws if the count is null.
            1 -> {
                statusTxt = if (item.notCorrectedCount!!.length == 1) {
                    Html.fromHtml("<strong><font color=#FF4848><big>" + "&nbsp;&nbsp;&nbsp;" + item.notCorrectedCount + "份" + "</big></font></strong>" + " <br>" + "<font color=#191919>未批改</font>")
                } else if (item.notCorrectedCount!!.length == 2) {
                    Html.fromHtml("<strong><font color=#FF4848><big>" + "&nbsp;" + item.notCorrectedCount + "份" + "</big></font></strong>" + " <br>" + "<font color=#191919>未批改</font>")
                } else {
                    Html.fromHtml("<strong><font color=#FF4848><big>" + item.notCorrectedCount + "份" + "</big></font></strong>" + " <br>" + "<font color=#191919>未批改</font>")
                }

                // An empty or "-1" correction count means there is nothing to show, so the error
                // text is cleared.
                errorTxt = if (TextUtils.isEmpty(item.needCorrectionHomeworkCount) || "-1" == item.needCorrectionHomeworkCount) {
                    null
                } else {
                    Html.fromHtml("<strong><font color=#FF4848><big>" + "&nbsp;&nbsp;&nbsp;" + item.needCorrectionHomeworkCount + "份" + "</big></font></strong>" + " <br>" + "<font color=#191919>未纠错</font>")
                }
            }
            // Statuses 2 and 3 share a rule. With no correction count, the status line shows a
            // fixed dimmed phrase and the error line is empty. Otherwise the status line is
            // cleared and only the correction count shows.
            2 -> {
                errorTxt = if (TextUtils.isEmpty(item.needCorrectionHomeworkCount) || "-1" == item.needCorrectionHomeworkCount) {
                    statusTxt = SpannableString("都改完啦")
                    // 0x4D000000 is black with partial alpha, so the phrase appears dimmed.
                    status.setTextColor(0x4D000000)

                    null
                } else {
                    statusTxt = null
                    Html.fromHtml("<strong><font color=#FF4848><big>" + "&nbsp;&nbsp;&nbsp;" + item.needCorrectionHomeworkCount + "份" + "</big></font></strong>" + " <br>" + "<font color=#191919>未纠错</font>")
                }
            }
            3 -> {
                errorTxt = if (TextUtils.isEmpty(item.needCorrectionHomeworkCount) || "-1" == item.needCorrectionHomeworkCount) {
                    statusTxt = SpannableString("无需批改")
                    status.setTextColor(0x4D000000)

                    null
                } else {
                    statusTxt = null
                    Html.fromHtml("<strong><font color=#FF4848><big>" + "&nbsp;&nbsp;&nbsp;" + item.needCorrectionHomeworkCount + "份" + "</big></font></strong>" + " <br>" + "<font color=#191919>未纠错</font>")
                }
            }
            else -> {
                // Any other status shows no status text, and shows the correction count only when
                // one exists.
                statusTxt = null
                errorTxt = if (TextUtils.isEmpty(item.needCorrectionHomeworkCount) || "-1" == item.needCorrectionHomeworkCount) {
                    null
                } else {
                    Html.fromHtml("<strong><font color=#FF4848><big>" + "&nbsp;&nbsp;&nbsp;" + item.needCorrectionHomeworkCount + "份" + "</big></font></strong>" + " <br>" + "<font color=#191919>未纠错</font>")
                }
            }
        }
        // Both setText calls run on every bind, so a null value clears text left over from a
        // recycled row.
        helper.setText(R.id.tv_lesson_status, statusTxt)
        helper.setText(R.id.tv_lesson_error_recovery, errorTxt)
    }
}
