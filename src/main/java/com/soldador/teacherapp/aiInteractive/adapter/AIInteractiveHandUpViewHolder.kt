/*
 * Binds one event from a ClassInfo.EventList into a list row with a title, an icon, a description,
 * right-hand status text and a bottom area. The bottom area shows one of three states: a scored
 * student (avatar, name and stars), a "selecting" label, or a placeholder student. The expand flag
 * shows or hides the description and the bottom area together. Status 2 enables the end button and
 * makes row taps do nothing. All clicks pass the current adapterPosition and data to the adapter's
 * listener.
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
import com.soldador.teacherapp.aiInteractive.bean.EventListType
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
 * The row layout is inflated against parent with attachToRoot false, so the list is the one that
 * attaches the row.
 */
class AIInteractiveHandUpViewHolder(val parent: ViewGroup?) :
    BaseViewHolder(
        LayoutInflater.from(parent?.context)
            .inflate(
                R.layout.item_ai_interactive_hand_up,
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
    private val mTvNext: TextView by bindView(R.id.tv_next)
    private val mTvEnd: TextView by bindView(R.id.tv_end)
    private val clBottom: ConstraintLayout by bindView(R.id.clBottom)

    /**
     * When data is null, nothing is rebound, so the row keeps its earlier content and listeners. A
     * scoreEntity with an empty name means no student has been scored. countDownTime is only
     * passed on to the right-hand text.
     */
    fun onBindView(
        data: ClassInfo.EventList?,
        listener: AIInteractiveAdapter.AIInteractiveAdapterClickListener,
        countDownTime: Int?,
        scoreEntity: ScoreEntity
    ) {
        data?.let {
            mTvTitle.text = data.title
            ivIcon.setAiIconDrawable(data.eventType, data.title)
            mTvTitle.setTitleStatus(data.isExpand, data.eventType, data.title)
            mTvDescribe.setColorText(data.describe, R.color.dialog_btn_cancel_bg)
            mTvRight.setRightText(data.status, data.beginTime.toInt(), countDownTime)
            if (data.isExpand) {
                mTvDescribe.visibility = View.VISIBLE
                clBottom.visibility = View.VISIBLE
            } else {
                mTvDescribe.visibility = View.GONE
                clBottom.visibility = View.GONE
            }
            // Next is enabled only when a student name is present, whatever the status.
            mTvNext.isEnabled = scoreEntity.name.isNotEmpty()
            mTvEnd.isEnabled = data.status == 2
            // Any status other than 2 shows the placeholder, even when scoreEntity already has a
            // name.
            if (data.status != 2) {
                showDefalt()
            } else {
                // For example, with status 2, name "Ann" and stars 3, the row shows Ann's avatar
                // and three lit stars. With status 2, an empty name and isSelecting true, only the
                // selecting label shows.
                if (scoreEntity.name.isNotEmpty()) {
                    ImageLoaderUtils.setImageViewResource(
                        mCivIcon,
                        scoreEntity.iconUrl,
                        R.mipmap.icon_default_head2
                    )
                    mTvName.text = scoreEntity.name
                    mLlStars.light(scoreEntity.stars)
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
                    showDefalt()
                }
            }

            // Listeners are set again on every bind, so they capture this row's current data.
            // While the status is 2, row taps are ignored.
            itemView.setOnClickListener {
                if (data.status == 2) return@setOnClickListener
                listener.onItemClick(adapterPosition, data)
            }
            // No status check is needed here, because mTvEnd is disabled unless the status is 2,
            // and a disabled view does not fire clicks.
            mTvEnd.setOnClickListener {
                listener.onEndClick(adapterPosition, data)
            }
            mTvNext.setOnClickListener {
                // The click log differs by event type. Types other than HandUp and RandomQuestion
                // log nothing but still reach onNextClick.
                if (data.eventType == EventListType.HandUp.value) {
                    GSStatisticUtil.collectClickLog(
                        "JSD_219",
                        "JSD_228"
                    )
                } else if (data.eventType == EventListType.RandomQuestion.value) {
                    GSStatisticUtil.collectClickLog(
                        "JSD_219",
                        "JSD_225"
                    )

                }
                listener.onNextClick(adapterPosition, data)
            }
        }

    }

    /**
     * Resets every view that the scored branch changes, including zero lit stars and the default
     * avatar, so a recycled row never keeps an earlier student's details.
     */
    private fun showDefalt() {
        mTvSelecting.visibility = View.GONE
        mCivIcon.setImageResource(R.mipmap.icon_default_head2)
        mTvName.text = itemView.context.getString(R.string.text_ai_interactive_student_name)
        mLlStars.light(0)
        mFlIcon.visibility = View.VISIBLE
        mTvName.visibility = View.VISIBLE
        mLlStars.visibility = View.VISIBLE
    }
}
