/*
 * Shows a list of words where one word at a time can be highlighted as chosen. A tap runs
 * setCheck, which ignores words already in selectedWords. Otherwise it records the tapped index in
 * choosedPosition, redraws every row and reports the index to the listener. convert then styles
 * the row whose layout position matches choosedPosition as selected and blanks the background of
 * words already in selectedWords.
 */
package com.soldador.teacherapp.aiInteractive.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.teacherapp.R

/**
 * FileDescription： 单词带读Adapter
 */
class WordsAdapter : BaseQuickAdapter<String, BaseViewHolder> {
    var listener: StudentAddedClickListener? = null
    var choosedPosition = 0
    //已经点击过的
    var selectedWords: List<String>? = null

    interface StudentAddedClickListener {
        fun onItemClick(position: Int)
    }

    constructor(data: MutableList<String>?) : super(R.layout.item_interactive_word, data) {
        // The click handler captures the constructor's data list, so later taps index into that
        // same list reference.
        setOnItemClickListener { adapter, view, position ->
            setCheck(data, position)
        }
        // Runs after registration and overrides the field's initial 0, so no row starts
        // highlighted until the first tap.
        choosedPosition = -1
    }

    /**
     * Chains to the one-argument constructor, so the click handler is already registered before
     * the listener and the used words are stored.
     */
    constructor(data: MutableList<String>?, selectWords: List<String>?, listener: StudentAddedClickListener) : this(data) {
        this.listener = listener
        this.selectedWords = selectWords

    }

    //返回true表示不可选择
    private fun setCheck(data: List<String>?, position: Int): Boolean {
        if (data == null) {
            return true
        }

        // A word already in selectedWords, for example the word at index 2 after it appeared in
        // selectedWords, returns true without moving the highlight or calling the listener.
        if (selectedWords?.contains(data[position]) == true) {
            return true
        }

        choosedPosition = position
        // A full refresh is needed so the previously highlighted row is rebound with the normal
        // style, not just the new one.
        notifyDataSetChanged()

        listener?.onItemClick(position)

        return false

    }

    override fun convert(helper: BaseViewHolder, item: String) {
        val tvWord: TextView = helper.getView(R.id.tvInteractWords)

        tvWord.text = item
        //选中处理
        if (choosedPosition == helper.layoutPosition) {
            tvWord.setBackgroundResource(R.drawable.bg_interact_word)
            tvWord.setTextColor(mContext.getResources().getColor(R.color.color_FFFFFF))
        } else {
            tvWord.setBackgroundResource(R.drawable.bg_interact_word_normal)
            tvWord.setTextColor(mContext.getResources().getColor(R.color.color_9FA5B6))
        }
        //已选中的包含就直接透明
        if (selectedWords?.contains(item) == true) {
            // Runs after the selection styling, so a used word gets a transparent background even
            // at the chosen position, while keeping the text colour from the branch above.
            tvWord.setBackgroundColor(Color.parseColor("#00000000"))

        }


    }


}
