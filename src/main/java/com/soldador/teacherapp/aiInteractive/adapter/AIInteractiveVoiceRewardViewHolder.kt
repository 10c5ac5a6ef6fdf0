/*
 * Binds one row of an AI interactive event list, inflated from item_ai_interactive_hand_up, to an
 * event and a score entity. onBindView fills in the title, icon and right-hand status text, and
 * shows or hides the description and bottom panel. It then picks one of three bottom states: the
 * chosen student, a selecting label or a default placeholder. Row, next and end clicks go back to
 * the adapter's listener with the row's position. Status 2 marks an active event: it enables end,
 * blocks row clicks and, for voice rewards, enables next.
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
 * The view is inflated with attachToRoot false, so the list attaches it to its parent.
 */
class AIInteractiveVoiceRewardViewHolder(val parent: ViewGroup?) : BaseViewHolder(
        LayoutInflater.from(parent?.context).inflate(R.layout.item_ai_interactive_hand_up, parent, false)
) {

    private val ivIcon by bindView<ImageView>(R.id.ivIcon)
    private val mTvTitle by bindView<TextView>(R.id.tv_title)
    private val mTvRight by bindView<TextView>(R.id.tv_right)
    private val mTvDescribe by bindView<TextView>(R.id.tv_describe)
    private val mCivIcon by bindView<CircleImageView>(R.id.civ_icon)
    private val mFlIcon by bindView<FrameLayout>(R.id.fl_icon)
    private val mTvName by bindView<TextView>(R.id.tv_name)
    private val mLlStars by bindView<FeedbackStarLinearLayoutV4>(R.id.ll_stars)
    private val mTvSelecting by bindView<TextView>(R.id.tv_selecting)
    private val mTvNext by bindView<TextView>(R.id.tv_next)
    private val mTvEnd by bindView<TextView>(R.id.tv_end)
    private val clBottom by bindView<ConstraintLayout>(R.id.clBottom)

    /**
     * When data is null nothing is rebound, so the views keep whatever the previous binding left
     * on them.
     */
    fun onBindView(data: ClassInfo.EventList?, listener: AIInteractiveAdapter.AIInteractiveAdapterClickListener, countDownTime: Int?, scoreEntity: ScoreEntity) {
        if (data != null) {
            mTvTitle.text = data.title
            ivIcon.setAiIconDrawable(data.eventType, data.title)
            mTvTitle.setTitleStatus(data.isExpand, data.eventType, data.title)
            mTvDescribe.setColorText(data.describe, R.color.dialog_btn_cancel_bg)
            // beginTime is narrowed to Int before it is passed on together with the optional
            // countdown.
            mTvRight.setRightText(data.status, data.beginTime.toInt(),countDownTime)
                    // The description and the bottom panel are shown or hidden together, following
                    // the event's expanded flag.
                    if(data.isExpand){
                        mTvDescribe.visibility=View.VISIBLE
                        clBottom.visibility=View.VISIBLE
                    }else{
                        mTvDescribe.visibility=View.GONE
                        clBottom.visibility=View.GONE
                    }
            // Voice reward events enable next only while active. Other event types enable it once
            // a student name is set, whatever their status.
            if (data.eventType == EventListType.VoiceReward.value) {
                mTvNext.isEnabled = data.status == 2
            } else {
                mTvNext.isEnabled = !scoreEntity.name.isEmpty()
            }
            mTvEnd.isEnabled = data.status == 2


            // Branch order matters. An inactive event always gets the placeholder, even when a
            // name is present. An active event with status 2, an empty name and isSelecting true
            // shows only the selecting label.
            if (data.status != 2) {
                showDefalt()
            } else if (scoreEntity.name.isNotEmpty()) {
                ImageLoaderUtils.setImageViewResource(mCivIcon, scoreEntity.iconUrl, R.mipmap.icon_default_head2)
                mTvName.text = scoreEntity.name
                mTvSelecting.visibility = View.GONE
                mFlIcon.visibility = View.VISIBLE
                mTvName.visibility = View.VISIBLE
            } else if (data.isSelecting) {
                mTvSelecting.visibility = View.VISIBLE
                mFlIcon.visibility = View.GONE
                mTvName.visibility = View.GONE
            } else {
                showDefalt()
            }
            // This runs after every branch, so the stars end up hidden even though showDefalt
            // makes them visible.
            mLlStars.visibility = View.GONE
            // Tapping the row reaches the listener only when the status is not 2.
            itemView.setOnClickListener {
                if (data.status == 2) {
                } else {
                    listener.onItemClick(adapterPosition, data)
                }
            }

            // Listeners are set again on each bind and capture this binding's data.
            // adapterPosition is read when the click happens.
            mTvEnd.setOnClickListener {
                GSStatisticUtil.collectClickLog("JSD_219","JSD_300")
                listener.onEndClick(adapterPosition, data)
            }

            mTvNext.setOnClickListener {
                if (data.eventType == EventListType.VoiceReward.value) {
                }
                GSStatisticUtil.collectClickLog("JSD_219","JSD_299")
                listener.onNextClick(adapterPosition, data)
            }
        }
    }

    /**
     * Puts back the placeholder avatar and the default name text, and sets the stars to zero lit.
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
