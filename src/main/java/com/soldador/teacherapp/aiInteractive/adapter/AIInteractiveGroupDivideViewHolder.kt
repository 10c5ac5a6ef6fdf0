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
import com.soldador.teacherapp.aiInteractive.utils.setTitleTagStatus
import com.soldador.util.GSStatisticUtil

/**
 * The row is inflated with attachToRoot false, so the owning list attaches it when the holder is
 * used.
 */
class AIInteractiveGroupDivideViewHolder(val parent: ViewGroup?) : BaseViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.item_ai_interactive_group_divide, parent, false)) {

    private val ivIcon by bindView<ImageView>(R.id.ivIcon)
    private val mTvTitle by bindView<TextView>(R.id.tv_title)
    private val mTvRight by bindView<TextView>(R.id.tv_right)
    private val mTvDescribe by bindView<TextView>(R.id.tv_describe)
    private val mTvEnd by bindView<TextView>(R.id.tv_end)
    private val clBottom by bindView<ConstraintLayout>(R.id.clBottom)
    private val mTvTitleTag by bindView<TextView>(R.id.tv_title_tag)


    /**
     * countDownTime is passed unchanged to the right-hand text helper, together with the status
     * and the start time.
     */
    fun onBindView(data: ClassInfo.EventList?, listener: AIInteractiveAdapter.AIInteractiveAdapterClickListener, countDownTime: Int?) {
        data?.let {
            mTvTitle.text = data.title
            ivIcon.setAiIconDrawable(data.eventType, data.title)
            // The tag label gets the same expansion, type and title inputs as the title does, so
            // the two stay in step for each event.
            mTvTitleTag.setTitleTagStatus(data.isExpand, data.eventType, data.title)
            mTvTitle.setTitleStatus(data.isExpand, data.eventType, data.title)
            mTvDescribe.setColorText(data.describe,R.color.dialog_btn_cancel_bg)
            // beginTime is narrowed with toInt() before the helper receives it.
            mTvRight.setRightText(data.status, data.beginTime.toInt(), countDownTime)
            // Both branches set visibility because a recycled row would otherwise keep the
            // expanded or collapsed state of the event it showed before.
            if (data.isExpand) {
                mTvDescribe.visibility = View.VISIBLE
                clBottom.visibility = View.VISIBLE
            } else {
                mTvDescribe.visibility = View.GONE
                clBottom.visibility = View.GONE
            }
            // Only status 2 enables the end button; every other status, or none, disables it.
            mTvEnd.isEnabled = data.status == 2
            // Both listeners are replaced on every bind, so they capture the current event.
            // adapterPosition is read at tap time, not bind time.
            itemView.setOnClickListener {
                if(data.status == 2){
                    return@setOnClickListener
                }else{
                    listener.onItemClick(adapterPosition, data)
                }
            }
            mTvEnd.setOnClickListener {
                listener.onEndClick(adapterPosition, data)
                // The click is logged only after the listener has been notified.
                GSStatisticUtil.collectClickLog("JSD_219","JSD_231")
            }
        }
    }
}
