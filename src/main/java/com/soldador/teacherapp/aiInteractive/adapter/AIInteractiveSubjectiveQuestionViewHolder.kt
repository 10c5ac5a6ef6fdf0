/*
 * Binds one subjective-question event row: header icon, title and right-hand status text, an
 * expandable description and bottom area, and in that area either a scored student, a selecting
 * label, a race label or a placeholder. onBindView sets visibility and enabled states in a fixed
 * order, with the race block last so that it overrides the earlier student and selecting choices.
 * Click handlers pass the adapter position and the event to the listener. The next button also
 * clears isNextBtnEnable on the event, so a later rebind keeps it disabled. showDefault resets the
 * bottom area to the placeholder.
 */
package com.soldador.teacherapp.aiInteractive.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.base.utils.ImageLoaderUtils
import com.soldador.teacherapp.R
import com.soldador.teacherapp.aiInteractive.bean.ClassInfo
import com.soldador.teacherapp.aiInteractive.bean.ScoreEntity
import com.soldador.teacherapp.aiInteractive.dialog.FeedbackStarLinearLayoutV4
import com.soldador.teacherapp.aiInteractive.utils.bindView
import com.soldador.teacherapp.aiInteractive.utils.setAiIconDrawable
import com.soldador.teacherapp.aiInteractive.utils.setColorText
import com.soldador.teacherapp.aiInteractive.utils.setRightText
import com.soldador.teacherapp.aiInteractive.utils.setTitleStatus
import com.soldador.util.GSStatisticUtil
import com.soldador.view.CircleImageView

/**
 * The row layout is inflated against parent but not attached, because the RecyclerView adds the
 * item view itself.
 */
class AIInteractiveSubjectiveQuestionViewHolder(val parent: ViewGroup?) :
    BaseViewHolder(
        LayoutInflater.from(parent?.context).inflate(
            R.layout.item_ai_interactive_subjective_question,
            parent,
            false
        )
    ) {
    private val ivIcon: ImageView by bindView(R.id.ivIcon)
    private val mTvTitle: TextView by bindView(R.id.tv_title)
    private val mTvRight: TextView by bindView(R.id.tv_right)
    private val mTvDescribe: TextView by bindView(R.id.tv_describe)
    private val mCivIcon: CircleImageView by bindView(R.id.civ_icon)
    private val mFlIcon: FrameLayout by bindView(R.id.fl_icon)
    private val mTvName: TextView by bindView(R.id.tv_name)
    private val mLlStars: FeedbackStarLinearLayoutV4 by bindView(R.id.ll_stars)
    private val mTvSelecting: TextView by bindView(R.id.tv_selecting)
    private val mTvEnd: TextView by bindView(R.id.tv_end)
    private val clBottom: ConstraintLayout by bindView(R.id.clBottom)
    val mTvNext: TextView by bindView(R.id.tv_next)
    private val tvRaceIng  by bindView<TextView>(R.id.tvRaceIng)

    fun onBindView(
        data: ClassInfo.EventList?,
        listener: AIInteractiveAdapter.AIInteractiveAdapterClickListener,
        countDownTime: Int?,
        scoreEntity: ScoreEntity
    ) {
        // A null event returns early and leaves the row showing whatever an earlier bind set.
        data?:return;
        mTvTitle.text = data.title
        ivIcon.setAiIconDrawable(data.eventType, data.title)
        mTvTitle.setTitleStatus(data.isExpand, data.eventType, data.title)
        mTvDescribe.setColorText(data.describe,R.color.dialog_btn_cancel_bg)

        mTvRight.setRightText(data.status, data.beginTime.toInt(), countDownTime)
        if (data.isExpand) {
            mTvDescribe.visibility = View.VISIBLE
            clBottom.visibility = View.VISIBLE
        } else {
            mTvDescribe.visibility = View.GONE
            clBottom.visibility = View.GONE
        }
        // The end button is enabled only when status is 2, the same status for which item clicks
        // are ignored below.
        mTvEnd.isEnabled = data.status == 2
        mTvNext.isEnabled = data.isNextBtnEnable

        // Bottom-area choice, e.g.: status 1 gives the placeholder; status 2 with score name "Amy"
        // shows her icon, name and stars; status 2 with an empty name and isSelecting shows only
        // the selecting label; anything else gives the placeholder.
        if (data.status != 2) {
            showDefault()
        } else if (scoreEntity.name.isNotEmpty()) {
            ImageLoaderUtils.setImageViewResource(
                mCivIcon,
                scoreEntity.iconUrl,
                R.mipmap.icon_default_head2
            )

            mTvName.text =scoreEntity.name
            mLlStars.light(scoreEntity.stars)
            //展示数据
            mTvSelecting.visibility = View.GONE
            mFlIcon.visibility = View.VISIBLE
            mTvName.visibility = View.VISIBLE
            mLlStars.visibility = View.VISIBLE
        } else if (data.isSelecting) {
            mTvSelecting.visibility = View.VISIBLE
            mFlIcon.visibility = View.GONE
            mTvName.visibility = View.GONE
            mLlStars.visibility = View.GONE
        } else {
            showDefault()
        }

        // Listeners are set again on every bind so they capture the current event, and
        // adapterPosition is read when the click happens.
        itemView.setOnClickListener {
            if (data.status == 2) return@setOnClickListener
            listener.onItemClick(adapterPosition, data)
        }
        mTvEnd.setOnClickListener {
            GSStatisticUtil.collectClickLog(
                "JSD_219",
                "JSD_262"
            )
            listener.onEndClick(adapterPosition, data)
        }
        mTvNext.setOnClickListener {
            listener.onNextClick(adapterPosition, data)
            data.isNextBtnEnable = false
            mTvNext.isEnabled = false
            GSStatisticUtil.collectClickLog(
                "JSD_219",
                "JSD_351"
            )

        }
        // This runs after the choice above, so a race hides the student views and disables end and
        // next even when status is 2.
        if(data.isRace){
            tvRaceIng.visibility = View.VISIBLE
            mFlIcon.visibility = View.GONE
            mTvName.visibility = View.GONE
            mLlStars.visibility = View.GONE
            mTvEnd.isEnabled = false
            mTvNext.isEnabled = false
            if(mTvSelecting.visibility == View.VISIBLE){
                mTvSelecting.visibility = View.GONE
            }
        }else{
            // Only the race label needs resetting here, because each bind sets the other views
            // again above.
            tvRaceIng.visibility = View.GONE
        }
    }
    /**
     * 默认显示占位
     */
    private fun showDefault() {
        // Loads the local default head instead of a URL and lights zero stars; it does not touch
        // the race label.
        mTvSelecting.visibility = View.GONE
        mCivIcon.setImageResource(R.mipmap.icon_default_head2)
        mTvName.text = itemView.context.getString(R.string.text_ai_interactive_student_name)
        mLlStars.light(0)
        mFlIcon.visibility = View.VISIBLE
        mTvName.visibility = View.VISIBLE
        mLlStars.visibility = View.VISIBLE
    }

}
