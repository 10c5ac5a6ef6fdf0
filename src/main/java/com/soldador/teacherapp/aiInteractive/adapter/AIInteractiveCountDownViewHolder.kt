/*
 * Fills a timer row, inflated from item_ai_interactive_count_down, that adds a bottom bar with
 * add-time, reduce-time and end controls. onBindView first sets the icon, title and right-hand
 * status text from status, beginTime and the countdown value. It then shows or hides the
 * description and the bottom bar together according to isExpand. The three controls are enabled
 * only when status is 2, and status 2 is also the one case where a tap on the row does nothing. So
 * a row either opens through onItemClick or offers its timer controls. Each control records a
 * click statistic, then forwards the adapter position and entry to its own listener callback.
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
import com.soldador.teacherapp.aiInteractive.bean.EventListType
import com.soldador.teacherapp.aiInteractive.utils.bindView
import com.soldador.teacherapp.aiInteractive.utils.setAiIconDrawable
import com.soldador.teacherapp.aiInteractive.utils.setColorText
import com.soldador.teacherapp.aiInteractive.utils.setRightText
import com.soldador.teacherapp.aiInteractive.utils.setTitleStatus
import com.soldador.util.GSStatisticUtil

class AIInteractiveCountDownViewHolder(val parent: ViewGroup?) :
    BaseViewHolder(
        LayoutInflater.from(parent?.context).inflate(
            R.layout.item_ai_interactive_count_down, parent,
            false
        )
    ) {
    private val ivIcon: ImageView by bindView(R.id.ivIcon)
    private val mTvTitle: TextView by bindView(R.id.tv_title)
    private val mTvRight: TextView by bindView(R.id.tv_right)
    private val mTvDescribe: TextView by bindView(R.id.tv_describe)
    private val mTvAddTime: TextView by bindView(R.id.tv_add_time)
    private val mTvReduceTime: TextView by bindView(R.id.tv_reduce_time)
    private val mTvEnd: TextView by bindView(R.id.tv_end)
    private val clBottom: ConstraintLayout by bindView(R.id.clBottom)

    fun onBindView(
        data: ClassInfo.EventList?,
        listener: AIInteractiveAdapter.AIInteractiveAdapterClickListener,
        coutDownTime: Int?
    ) {
        // A null entry skips binding, so the views keep the previous entry's content, enabled
        // state and listeners.
        data?.let {
            mTvTitle.text = data.title
            //标题Icon
            ivIcon.setAiIconDrawable(data.eventType, data.title)
            //设置状态
            mTvTitle.setTitleStatus(data.isExpand, data.eventType, data.title)
            mTvRight.setRightText(data.status, data.beginTime.toInt(), coutDownTime)

            mTvDescribe.setColorText(data.describe, R.color.dialog_btn_cancel_bg)
            // The description and the bottom bar share one visibility, so the timer controls can
            // only be reached while the row is expanded.
            if (data.isExpand) {
                mTvDescribe.visibility = View.VISIBLE
                clBottom.visibility = View.VISIBLE
            } else {
                mTvDescribe.visibility = View.GONE
                clBottom.visibility = View.GONE
            }

            // The enabled state is set again on every bind, so a recycled row never keeps the
            // controls enabled from a previous entry.
            mTvAddTime.isEnabled = data.status == 2
            mTvReduceTime.isEnabled = data.status == 2
            mTvEnd.isEnabled = data.status == 2
            // The end button's label depends on the event type: ThinkTwice entries get one text,
            // and every other type gets the other.
            if (data.eventType == EventListType.ThinkTwice.value) {
                mTvEnd.text = "结束互动"
            } else {
                mTvEnd.text = "结束计时"
            }

            // This is the same tap rule as the common row: status 2 blocks onItemClick, leaving
            // only the bottom controls active.
            itemView.setOnClickListener {
                if (data.status == 2) {
                    return@setOnClickListener
                }
                listener.onItemClick(adapterPosition, data)
            }
            // All three controls log the first code JSD_219. The second code depends on whether
            // the entry is ThinkTwice, and the statistic is recorded before the listener is
            // called.
            mTvAddTime.setOnClickListener {
                if (data.eventType == EventListType.ThinkTwice.value) {
                    GSStatisticUtil.collectClickLog("JSD_219", "JSD_344")
                } else {
                    GSStatisticUtil.collectClickLog("JSD_219", "JSD_222")
                }
                listener.onAddTimeClick(adapterPosition, data)
            }
            // Mirrors the add-time handler, with its own pair of second codes, and calls
            // onReduceTimeClick.
            mTvReduceTime.setOnClickListener {
                if (data.eventType == EventListType.ThinkTwice.value) {
                    GSStatisticUtil.collectClickLog("JSD_219", "JSD_345")
                } else {
                    GSStatisticUtil.collectClickLog("JSD_219", "JSD_223")
                }
                listener.onReduceTimeClick(adapterPosition, data)
            }
            // Logs the end action with a second code chosen by event type, then calls onEndClick
            // with the position read at tap time.
            mTvEnd.setOnClickListener {
                if (data.eventType == EventListType.ThinkTwice.value) {
                    GSStatisticUtil.collectClickLog("JSD_219", "JSD_346")
                } else {
                    GSStatisticUtil.collectClickLog("JSD_219", "JSD_224")
                }
                listener.onEndClick(adapterPosition, data)
            }

        }
    }
}
