/*
 * Inflates and fills one list row for a class event that also carries a title tag. A null event
 * leaves the row untouched. Otherwise the event's fields, passed through shared helper extensions,
 * set the icon, tag, title, description and right-hand text. The expansion flag shows or hides the
 * detail area. Status 2 enables the end button and makes taps on the row do nothing.
 */
package com.soldador.teacherapp.aiInteractive.adapter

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

/**
 * The row is inflated with attachToRoot false, so the owning list attaches it itself.
 */
class AIInteractiveFinishClassViewHolder(val parent: ViewGroup?) : BaseViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.item_ai_interactive_finish_class, parent, false)) {

    private val ivIcon by bindView<ImageView>(R.id.ivIcon)
    private val mTvTitle by bindView<TextView>(R.id.tv_title)
    private val mTvRight by bindView<TextView>(R.id.tv_right)
    private val mTvDescribe by bindView<TextView>(R.id.tv_describe)
    private val mTvEnd by bindView<TextView>(R.id.tv_end)
    private val clBottom by bindView<ConstraintLayout>(R.id.clBottom)


    /**
     * countDownTime reaches only the right-hand text helper, along with the status and start time.
     */
    fun onBindView(data: ClassInfo.EventList?, listener: AIInteractiveAdapter.AIInteractiveAdapterClickListener, countDownTime: Int?) {
        data?.let {
            mTvTitle.text = data.title
            ivIcon.setAiIconDrawable(data.eventType, data.title)
            mTvTitle.setTitleStatus(data.isExpand, data.eventType, data.title)
            mTvDescribe.setColorText(data.describe,R.color.dialog_btn_cancel_bg)
            // beginTime is converted with toInt() before the helper sees it.
            mTvRight.setRightText(data.status, data.beginTime.toInt(), countDownTime)
            // Both branches set visibility because recycled rows keep the previous event's state.
            if (data.isExpand) {
                mTvDescribe.visibility = View.VISIBLE
                clBottom.visibility = View.VISIBLE
            } else {
                mTvDescribe.visibility = View.GONE
                clBottom.visibility = View.GONE
            }
            // Only status 2 enables the end button; any other status disables it.
            mTvEnd.isEnabled = data.status == 2
            // Listeners are re-set on each bind so they capture the current event. adapterPosition
            // is read when the row is tapped, not when it is bound.
            itemView.setOnClickListener {
                if(data.status == 2){
                    return@setOnClickListener
                }else{
                    listener.onItemClick(adapterPosition, data)
                }
            }
            mTvEnd.setOnClickListener {
                listener.onEndClick(adapterPosition, data)
                // The click is logged after the listener has run.
                GSStatisticUtil.collectClickLog("JSD_219","JSD_231")
            }
        }
    }
}
