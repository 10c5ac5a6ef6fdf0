/*
 * Single-choice grade picker adapter: each grade name is bound into a text item, the row at
 * currentPostion gets the selected background and white text, and a tap moves that index and
 * redraws every row. getGradeId reads the id at the chosen index.
 */
package com.soldador.teacherapp.AIEssayCorrect.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.teacherapp.AIEssayCorrect.bean.AIEssayInfo
import com.soldador.teacherapp.R

class AIEssayInfoGradeAdapter(gradeList: List<AIEssayInfo.Grade>) : BaseQuickAdapter<AIEssayInfo.Grade, BaseViewHolder>(R.layout.item_ai_essay_info, gradeList) {
    /**
     * Starts at 0, so the first grade counts as chosen before any tap.
     */
    var currentPostion = 0


    init {
        onItemClickListener = OnItemClickListener { _, _, i ->
            currentPostion = i
            notifyDataSetChanged()
        }
    }

    override fun convert(helper: BaseViewHolder, item: AIEssayInfo.Grade) {
        val tvInfo = helper.getView<TextView>(R.id.tv_ai_essay_info_item)
        if (helper.layoutPosition == currentPostion) {
            tvInfo.setBackgroundResource(R.drawable.corner_ai_essay_item_selected)
            tvInfo.setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            tvInfo.setBackgroundResource(R.drawable.corner_ai_essay_item)
            tvInfo.setTextColor(Color.parseColor("#9FA5B6"))
        }
        tvInfo.text = item.gradeName
    }

    fun getGradeId(): String {
        // Needs a non-empty list and a non-null gradeId at that index, otherwise this throws.
        return mData[currentPostion].gradeId!!
    }

}
