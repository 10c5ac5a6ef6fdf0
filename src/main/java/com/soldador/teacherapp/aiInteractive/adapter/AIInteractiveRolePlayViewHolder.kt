/*
 * Shows one role-play event row in the interactive lesson list. The constructor inflates the row
 * layout, and the bindView delegates resolve its child views. onBindView fills the title, icon,
 * description and right-hand label from a ClassInfo.EventList, expands or collapses the lower
 * section, and enables or disables the end and next buttons. It then sends row, end and next
 * clicks to the adapter's listener.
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
 * The row is inflated with attachToRoot false, so the RecyclerView attaches it itself.
 */
public class AIInteractiveRolePlayViewHolder(val parent: ViewGroup?) :
    BaseViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.item_ai_interactive_role_play, parent, false)) {

    private val ivIcon: ImageView by bindView(R.id.ivIcon)
    private val mTvTitle: TextView by bindView(R.id.tv_title)
    private val mTvRight: TextView by bindView(R.id.tv_right)
    private val mTvDescribe: TextView by bindView(R.id.tv_describe)
    private val mTvEnd: TextView by bindView(R.id.tv_end)
    private val tvNext: TextView by bindView(R.id.tv_next)
    private val clBottom: ConstraintLayout by bindView(R.id.clBottom)

    fun onBindView(
        data: ClassInfo.EventList?,
        listener: AIInteractiveAdapter.AIInteractiveAdapterClickListener,
        countDownTime: Int?
    ) {
        data?.run {
            mTvTitle.text = this.title
            ivIcon.setAiIconDrawable(this.eventType, this.title)
            mTvTitle.setTitleStatus(this.isExpand, this.eventType, this.title)
            mTvDescribe.setColorText(this.describe, R.color.dialog_btn_cancel_bg)
            // Enabled buttons replace the status text with a fixed reward label, except when
            // status is 1. For example, with status 1 and isEnableBtn true, the label still comes
            // from setRightText.
            if (this.isEnableBtn && this.status != 1) {
                mTvRight.text = "展示奖励"
            } else {
                mTvRight.setRightText(this.status, this.beginTime.toInt(), countDownTime)
            }
            // Both branches set visibility explicitly because a recycled row keeps the state from
            // its previous item. GONE also removes the space, so the row collapses.
            if (this.isExpand) {
                mTvDescribe.visibility = View.VISIBLE
                clBottom.visibility = View.VISIBLE
            } else {
                mTvDescribe.visibility = View.GONE
                clBottom.visibility =  View.GONE
            }

            if (this.isEnableBtn) {
                mTvEnd.isEnabled = true
                tvNext.isEnabled = true
            } else {
                mTvEnd.isEnabled = false
                tvNext.isEnabled = false
            }
            // Listeners are set again on every bind so they capture the current item, and
            // adapterPosition is read when the click happens. Only the row click checks status;
            // the buttons depend only on their enabled state.
            itemView.setOnClickListener {
                if (this.status == 2) { //如果点击了呢结束  则不能进行下一步
                    return@setOnClickListener
                }
                listener.onItemClick(adapterPosition, this)
            }
            mTvEnd.setOnClickListener {
                listener.onEndClick(adapterPosition, this)
                // The statistics log runs after the listener returns.
                GSStatisticUtil.collectClickLog("JSD_219", "JSD_347")
            }
            tvNext.setOnClickListener {
                listener.onNextClick(adapterPosition, this)
                GSStatisticUtil.collectClickLog("JSD_219", "JSD_348")
            }
        }
    }
}
