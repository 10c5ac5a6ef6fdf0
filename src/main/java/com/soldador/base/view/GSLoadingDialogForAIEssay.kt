/*
 * A non-cancelable dialog showing a progress bar and a counter text that reads 文字识别中 followed by
 * progress/max. The init block inflates the layout and finds the views before setContentView, so
 * setTitle, setScanNum and setMaxNum work right after construction. The count text always takes
 * its numbers from the bar itself, so it shows values after ProgressBar has clamped them. Calling
 * setMaxNum before setScanNum matters: with the default max of 100, setScanNum(150) stores 100 and
 * shows 100/100.
 */
package com.soldador.base.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.soldador.teacherapp.R
import com.solvadex.utils.TypeValue

open class GSLoadingDialogForAIEssay(private val mContext:Context) : Dialog(mContext, R.style.TL_BaseDialogStyle2) {

    private lateinit var mContentView: View
    private lateinit var mTextView: TextView
    var pb_ai_essay:ProgressBar? = null
    private var tv_progress:TextView? = null

    init {
        prepareContentView()
        setContentView(mContentView, getContentViewLayoutParams())
        setCancelable(false)
    }

    private fun getContentViewLayoutParams(): LinearLayout.LayoutParams {
        val sideLen = TypeValue.dp2px(CONTAINER_WIDTH_HEIGHT_DIP.toFloat())
        val sideWight= TypeValue.dp2px(CONTAINER_WIDTH_WIDTH_DIP.toFloat())

        // The box is 330dp wide and fills the available height.
        val layoutParams = LinearLayout.LayoutParams(sideWight, LinearLayout.LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.CENTER
        return layoutParams
    }


    private fun prepareContentView() {
        mContentView = LayoutInflater.from(context).inflate(R.layout.ui_process_bar_ai_essay, null)
        pb_ai_essay = mContentView.findViewById(R.id.pb_ai_essay)
        // The title view id is taken from the shortvideo module's R class, not this app's.
        mTextView = mContentView.findViewById(com.renvitix.shortvideo.R.id.tvContent)
        tv_progress = mContentView.findViewById(R.id.tv_progress)
    }

    override fun setTitle(text: CharSequence?) {
        mTextView.text = text
    }

    override fun setTitle(resId: Int) {
        mTextView.text = context.getString(resId)
    }


    override fun dismiss() {
        super.dismiss()
    }

    companion object {
        private const val CONTAINER_WIDTH_WIDTH_DIP = 330
        private const val CONTAINER_WIDTH_HEIGHT_DIP = 45
    }

    /**
     * dialog 扫描number
     */
    fun setScanNum(num:Int){
        // ProgressBar clamps progress into 0 to max, so with max 10, setScanNum(12) stores 10 and
        // the text reads 文字识别中10/10.
        pb_ai_essay?.progress = num
        tv_progress?.text = "文字识别中${pb_ai_essay?.progress}/${pb_ai_essay?.max}"
    }

    /**
     * dialog maxNum
     */
    fun setMaxNum(num:Int){
        // Lowering max below the current progress also lowers that progress, so progress 8
        // followed by setMaxNum(5) shows 文字识别中5/5.
        pb_ai_essay?.max = num
        // The count text reads the bar's current progress: progress 3
        // with num 10 shows 文字识别中3/10.
        tv_progress?.text = "文字识别中${pb_ai_essay?.progress}/$num"
    }
}
