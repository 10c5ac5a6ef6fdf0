/*
 * Lists the students of one homework question for a given status and lets the teacher pick one.
 * The constructor stores the status and installs a click listener. The listener either shows a
 * toast, returns the picked student's id to the calling activity, or opens a new CorrectActivity,
 * depending on how the status compares with param.lessonDetailActivityOriginalStatus. Both
 * navigating branches write status and position into the shared param object, so those values stay
 * there for later clicks. convert fills each row with the avatar and name, a result icon only when
 * the status is the corrected one, and the audition marker.
 */
package com.soldador.teacherapp.correcthomework.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.bean.correcthomework.CorrectStudentResultBean
import com.soldador.teacherapp.R
import com.soldador.teacherapp.correcthomework.CorrectActivity
import com.soldador.teacherapp.correcthomework.CorrectResultActivity
import com.soldador.view.RoundAngleFrameLayout
import com.solvadex.utils.ToastUtil
import com.squareup.picasso.Picasso

/**
 * 作业批改 学生作业列表
 */
class CorrectResultAdapter(data: List<CorrectStudentResultBean.StudentCorrectInfo>?, param: CorrectActivity.IntentParam, status: Int) : BaseQuickAdapter<CorrectStudentResultBean.StudentCorrectInfo, BaseViewHolder>(R.layout.item_student_correct_result, data) {

    //类型，默认-3
    private var status: Int = -3

    init {
        this.status = status
        // The comparison below is between strings, so status 2 matches an original status of "2".
        // The return branch needs the host context to be an Activity.
        this.setOnItemClickListener { _, _, position ->
            //未提交的(-1)只做提示
            if (status == CorrectResultActivity.STATUS_UNSUBMITTED) {
                ToastUtil.show(mContext, "该学生尚未提交作业")
                return@setOnItemClickListener
            }
            //与源状态一致，直接返回并把学生id传给前页面
            if (status.toString() == param.lessonDetailActivityOriginalStatus) {
                param.status = status.toString()
                param.position = position
                val activity = mContext as Activity
                val intent = Intent()
                // The extra is keyed EXTRA_STUDENT_POSITION but carries the student's id, not the
                // position; the !! throws if that row is null.
                intent.putExtra(EXTRA_STUDENT_POSITION, getData()[position]!!.studentId)
                activity.setResult(Activity.RESULT_OK, intent)
                // The result is set before onBackPressed so the caller receives RESULT_OK with
                // this intent when the activity finishes.
                activity.onBackPressed()
            } else {    //与源状态不一致，那么就做点击跳转处理
                param.status = status.toString()
                param.position = position
                param.isHideAllStudentTextView = true
                CorrectActivity.actionStart(mContext, param)
            }
        }
    }

    /**
     * Because of item!!, a null row throws before any view is touched.
     */
    override fun convert(helper: BaseViewHolder, item: CorrectStudentResultBean.StudentCorrectInfo?) {
        //加载头像
        Picasso.with(mContext).load(item!!.iconUrl).into(helper.getView<View>(R.id.header) as ImageView)
        //学生名字
        helper.setText(R.id.tv_student_name, item.studentName)
        //只有状态为2的才这么处理
        if (status == CorrectResultActivity.STATUS_CORRECTED) {
            val ivCorrectResult = helper.getView<ImageView>(R.id.iv_student_correct_resut)
            // A correctListType other than "-1", "0", "1" or "2" leaves the icon as the recycled
            // row had it.
            when (item.correctListType) {
                "-1" -> {
                    ivCorrectResult.visibility = View.GONE
                }
                "0" -> {    //错
                    ivCorrectResult.visibility = View.VISIBLE
                    ivCorrectResult.setImageResource(R.mipmap.correct_result_wrong)
                }
                "1" -> {    //全对
                    ivCorrectResult.visibility = View.VISIBLE
                    ivCorrectResult.setImageResource(R.mipmap.correct_result_right)
                }
                "2" -> {    //半对
                    ivCorrectResult.visibility = View.VISIBLE
                    ivCorrectResult.setImageResource(R.mipmap.correct_result_half_right)
                }
            }
        }

        val audition = helper.getView<TextView>(R.id.tv_audition)
        val rfAudition = helper.getView<RoundAngleFrameLayout>(R.id.rf_audition)

        // Only the exact string "1" shows the audition label and its frame; null or any other
        // value hides both.
        if ("1" == item.isListener) {
            audition.visibility = View.VISIBLE
            rfAudition.visibility = View.VISIBLE
        } else {
            audition.visibility = View.GONE
            rfAudition.visibility = View.GONE
        }
    }

    companion object {
        const val EXTRA_STUDENT_POSITION = "EXTRA_STUDENT_POSITION"
    }
}
