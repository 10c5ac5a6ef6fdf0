/*
 * Binds each passage sentence to a row, showing its translation when isBack is true and its
 * original text otherwise, both with a 20dp first-line indent. The check flag highlights a row. In
 * original-text mode a checked row also shows the voice animation, which runs only while isPlay is
 * also true. Each bind rewrites both margins of the recycled row: the first row gets 140dp on top,
 * the last row 140dp below, and the others none. A one-item list takes only the top margin,
 * because position 0 is tested first.
 */
package com.soldador.teacherapp.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.bean.correcthomework.PassageContentBean
import com.soldador.teacherapp.R

/**
 * isBack is set at construction and picks the mode for every row this adapter binds.
 */
class PassageAdapter(date: ArrayList<PassageContentBean>, private var isBack: Boolean) :
    BaseQuickAdapter<PassageContentBean, BaseViewHolder>(R.layout.item_passage_content, date) {
    override fun convert(help: BaseViewHolder, item: PassageContentBean) {

        if (isBack) {
            val tv =help.getView<TextView>(R.id.tv_passage_content)
            // setLeadingMargin(first, rest) indents only the first line by 20dp and leaves the
            // following lines at 0.
            var text: SpannableStringBuilder = SpanUtils()
                .append(item.translate)
                .setLeadingMargin(ConvertUtils.dp2px(20f), 0)
                .create()
            tv.text = text
            // The animation is cancelled as well as hidden, so a row recycled from original-text
            // mode does not keep running it.
            help.getView<LottieAnimationView>(R.id.voice_sound).cancelAnimation()
            help.getView<LottieAnimationView>(R.id.voice_sound).visibility = View.INVISIBLE
        } else {
//            设置悬挂缩进
            help.getView<TextView>(R.id.tv_passage_content).setText(
                SpanUtils()
                    .append(item.originalText)
                    .setLeadingMargin(ConvertUtils.dp2px(20f), 0)
                    .create()
            )
            // The animation plays only when the row is both checked and playing, so a checked row
            // that is not playing pauses on its current frame.
            if (item.check&&item.isPlay){
                help.getView<LottieAnimationView>(R.id.voice_sound).playAnimation()
            }else{
                help.getView<LottieAnimationView>(R.id.voice_sound).pauseAnimation()
            }

        }
        // This check runs after the mode branch, so it sets visibility last and overrides any
        // visibility set above.
        if (item.check) {
            help.getView<TextView>(R.id.tv_passage_content).setTextColor(Color.parseColor("#2DA3FF"))
            if (isBack) {
                help.getView<LottieAnimationView>(R.id.voice_sound).visibility = View.INVISIBLE
            } else {
                // The voice icon is visible only for a checked row in original-text mode.
                help.getView<LottieAnimationView>(R.id.voice_sound).visibility = View.VISIBLE

            }

        } else {
            // Unchecked rows always hide the icon and use the dimmer text colour, whatever the
            // mode.
            help.getView<LottieAnimationView>(R.id.voice_sound).visibility = View.INVISIBLE
            help.getView<TextView>(R.id.tv_passage_content)
                .setTextColor(Color.parseColor("#40000000"))
        }
//        extra top margin before the first item, extra bottom margin after the last one
        if (help.adapterPosition == 0) {
            (help.itemView.layoutParams as RecyclerView.LayoutParams).topMargin = ConvertUtils.dp2px(140f)
            (help.itemView.layoutParams as RecyclerView.LayoutParams).bottomMargin = 0

        }else if (help.adapterPosition==mData.lastIndex){
            (help.itemView.layoutParams as RecyclerView.LayoutParams).topMargin = 0
            (help.itemView.layoutParams as RecyclerView.LayoutParams).bottomMargin = ConvertUtils.dp2px(140f)

        }
        else {
            (help.itemView.layoutParams as RecyclerView.LayoutParams).bottomMargin = 0
            (help.itemView.layoutParams as RecyclerView.LayoutParams).topMargin = 0
        }
    }


}
