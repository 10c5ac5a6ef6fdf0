/*
 * Binds one photo-taking event of a class to a list row. It fills the title, icon, description and
 * a coloured on-wall count, enables or disables the end, next and time controls from the item's
 * flags and status, and shows or hides the detail area by its expand flag. Click handlers log
 * statistics and may shift the item's takPicturesEndTime in place, then pass that same item and
 * the row's adapter position to the adapter's listener.
 */
package com.soldador.teacherapp.aiInteractive.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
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
import com.soldador.teacherapp.aiInteractive.utils.setColorText
import com.soldador.teacherapp.aiInteractive.utils.setRightText
import com.soldador.teacherapp.aiInteractive.utils.setTitleStatus
import com.soldador.util.GSStatisticUtil
import com.solvadex.utils.ToastUtil

/**
 * Inflates the row layout against the parent without attaching it to the parent.
 */
class AIInteractiveTakePicturesViewHolder(val parent: ViewGroup?) : BaseViewHolder(
    LayoutInflater.from(parent?.context).inflate(R.layout.item_ai_interactive_take_pictures_show, parent, false)) {
    private val ivIcon: ImageView by bindView(R.id.ivIcon)
    private val mTvTitle: TextView by bindView(R.id.tv_title)
    private val mTvRight: TextView by bindView(R.id.tv_right)
    private val mTvDescribe: TextView by bindView(R.id.tv_describe)
    private val mTvShowNumber: TextView by bindView(R.id.tvShowNumber)
    private val mTvEnd: TextView by bindView(R.id.tv_end)
    private val tvNext: TextView by bindView(R.id.tv_next)
    private val clBottom: ConstraintLayout by bindView(R.id.clBottom)
    private val tv_add_time: TextView by bindView(R.id.tv_add_time)
    private val tv_reduce_time: TextView by bindView(R.id.tv_reduce_time)

    /**
     * If data is null, the whole bind is skipped and the views keep what the previous bind set;
     * countDownTime only reaches setRightText when isShowList is false.
     */
    fun onBindView(
        data: ClassInfo.EventList?,
        listener: AIInteractiveAdapter.AIInteractiveAdapterClickListener,
        countDownTime: Int?
    ) {
        data?.run {

            mTvTitle.text = title
            ivIcon.setAiIconDrawable(eventType, this.title)
            mTvTitle.setTitleStatus(this.isExpand, eventType,this.title)
            mTvDescribe.setColorText(describe, R.color.dialog_btn_cancel_bg)
            // The prefix is four characters, so the span starts at index 3 (the space) and ends
            // before the trailing "/3"; for onWallNumber 2 the text has length 7 and indexes 3 to
            // 5, " 2", turn orange.
            val string = SpannableString("已上墙 ${onWallNumber}/3")
            string.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF8800")),
                3,
                string.length - 2,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            mTvShowNumber.text = string
            // With isShowList set, the label is fixed and all four controls are disabled whatever
            // the status; otherwise only status 2 enables them.
            if (isShowList) {
                mTvRight.text = "展示榜单"
                mTvEnd.isEnabled = false
                tvNext.isEnabled = false
                tv_add_time.isEnabled = false
                tv_reduce_time.isEnabled = false
            } else {
                mTvRight.setRightText(status, data.beginTime.toInt(), countDownTime)
                if (status == 2) {
                    mTvEnd.isEnabled = true
                    tvNext.isEnabled = true
                    tv_add_time.isEnabled = true
                    tv_reduce_time.isEnabled = true
                } else {
                    mTvEnd.isEnabled = false
                    tvNext.isEnabled = false
                    tv_add_time.isEnabled = false
                    tv_reduce_time.isEnabled = false
                }
            }




            // Collapsed rows hide the bottom control bar, so its buttons can only be tapped while
            // isExpand is true.
            if (isExpand) {
                mTvDescribe.visibility = View.VISIBLE
                clBottom.visibility = View.VISIBLE
                mTvShowNumber.visibility = View.VISIBLE
            } else {
                mTvDescribe.visibility = View.GONE
                clBottom.visibility = View.GONE
                mTvShowNumber.visibility = View.GONE
            }

            // The bound item is changed before the listener is called, so the listener sees the
            // already shifted end time; adapterPosition is read at click time, not at bind time.
            tv_add_time.setOnClickListener {
                GSStatisticUtil.collectClickLog("JSD_219","JSD_366")
                this.takPicturesEndTime += 30
                listener.onAddTimeClick(adapterPosition, this)
            }

            tv_reduce_time.setOnClickListener {
                GSStatisticUtil.collectClickLog("JSD_219","JSD_367")
                this.takPicturesEndTime -= 30
                listener.onReduceTimeClick(adapterPosition, this)
            }

            // Rows whose status is 2 do not forward row taps to the listener.
            itemView.setOnClickListener {
                if (this.status == 2){
                    return@setOnClickListener
                }
                listener.onItemClick(adapterPosition, this)
            }
            mTvEnd.setOnClickListener {
                listener.onEndClick(adapterPosition, this)
                GSStatisticUtil.collectClickLog("JSD_219","JSD_368")
            }
            tvNext.setOnClickListener {
                // At three photos the count is full, and neither the time extension nor
                // onNextClick runs.
                if (this.onWallNumber>=3){
                    ToastUtil.showToast("最多拍照上墙3张")
                }else{
                    // Extend the photo time by 30 seconds when 10 seconds or less remain
                    val currentTime = System.currentTimeMillis() / 1000
                    // Times here are epoch seconds: with an end time of 1000 and now at 995, 5 <=
                    // 10, so the end becomes 1030; at 985, or at 1000 and later, nothing is added.
                    if ((currentTime < this.takPicturesEndTime) && (this.takPicturesEndTime - currentTime <= 10)) {
                        this.takPicturesEndTime += 30
                        listener.onAddTimeClick(adapterPosition, this)
                    }
                    GSStatisticUtil.collectClickLog("JSD_219","JSD_369")
                    listener.onNextClick(adapterPosition, this)
                }

            }
        }

    }
}
