/*
 * Fills one list row, inflated from item_ai_interactive_common without attaching it to the parent,
 * from a ClassInfo.EventList entry. onBindView sets the icon, title, grey description and
 * right-hand status text, which is computed from status, beginTime and the countdown value passed
 * in. isExpand controls whether the description shows. Row taps go to the adapter's listener
 * unless the entry's status is 2.
 */
package com.soldador.teacherapp.aiInteractive.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.teacherapp.R
import com.soldador.teacherapp.aiInteractive.bean.ClassInfo
import com.soldador.teacherapp.aiInteractive.utils.bindView
import com.soldador.teacherapp.aiInteractive.utils.setAiIconDrawable
import com.soldador.teacherapp.aiInteractive.utils.setColorText
import com.soldador.teacherapp.aiInteractive.utils.setRightText
import com.soldador.teacherapp.aiInteractive.utils.setTitleStatus

class AIInteractiveCommonViewHolder(val parent: ViewGroup?) : BaseViewHolder(
    LayoutInflater.from(parent?.context)
        .inflate(R.layout.item_ai_interactive_common, parent, false)
) {
    private val ivIcon: ImageView by bindView(R.id.ivIcon)
    private val mTvTitle: TextView by bindView(R.id.tv_title)
    private val mTvRight: TextView by bindView(R.id.tv_right)
    private val mTvDescribe: TextView by bindView(R.id.tv_describe)

    fun onBindView(
        data: ClassInfo.EventList?,
        listener: AIInteractiveAdapter.AIInteractiveAdapterClickListener,
        countDownTime: Int?
    ) {
        // A null entry leaves the row unchanged, so the views keep whatever an earlier binding put
        // in them.
        data?.let {
            //标题Icon
            ivIcon.setAiIconDrawable(data.eventType, data.title)
            //标题文本
            mTvTitle.text = data.title
            mTvTitle.setTitleStatus(data.isExpand, data.eventType, data.title)
            mTvDescribe.setColorText(data.describe, R.color.dialog_btn_cancel_bg)

            //设置状态
            mTvRight.setRightText(data.status, data.beginTime.toInt(), countDownTime)

            // GONE rather than INVISIBLE, so a collapsed row takes no space for the description.
            if (data.isExpand) {
                mTvDescribe.visibility = View.VISIBLE
            } else {
                mTvDescribe.visibility = View.GONE
            }
            // The listener is replaced on every bind, so a recycled row always acts on its current
            // entry; adapterPosition is read at tap time, not at bind time.
            itemView.setOnClickListener {
                // Rows with status 2 ignore taps entirely.
                if (data.status == 2) {
                    return@setOnClickListener
                }
                listener.onItemClick(adapterPosition, data)
            }
        }
    }
}
