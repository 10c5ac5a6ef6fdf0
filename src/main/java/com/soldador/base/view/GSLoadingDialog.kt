/*
 * Shows a progress layout inside a centered 125dp square, with setTitle writing into that layout's
 * text view. Both constructors call prepareContentView before setContentView, because it assigns
 * the view and text view that the later calls and setTitle depend on. The two-argument form also
 * sets cancelability.
 */
package com.soldador.base.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.soldador.teacherapp.R
import com.solvadex.utils.TypeValue

open class GSLoadingDialog : Dialog {

    private lateinit var mContext: Context
    private lateinit var mContentView: View
    private lateinit var mTextView: TextView

    /**
     * Only this constructor sets cancelability; the single-argument one keeps the Dialog default.
     */
    constructor(context: Context, cancelable: Boolean) : super(context, R.style.TL_BaseDialogStyle) {
        mContext = context
        prepareContentView()
        setContentView(mContentView, getContentViewLayoutParams())
        setCancelable(cancelable)
    }

    constructor(context: Context) : super(context, R.style.TL_BaseDialogStyle) {
        mContext = context
        prepareContentView()
        setContentView(mContentView, getContentViewLayoutParams())
    }

    private fun getContentViewLayoutParams(): LinearLayout.LayoutParams {
        val sideLen = TypeValue.dp2px(CONTAINER_WIDTH_HEIGHT_DIP)//这个黑色框的宽和高都是125dp
        val layoutParams = LinearLayout.LayoutParams(sideLen, sideLen)
        layoutParams.gravity = Gravity.CENTER
        return layoutParams
    }

    private fun getTextViewLayoutParams(): LinearLayout.LayoutParams {
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        val margin = TypeValue.dp2px(10f)
        layoutParams.leftMargin = margin
        layoutParams.rightMargin = margin
        layoutParams.topMargin = margin
        return layoutParams
    }

    private fun prepareContentView() {
        // The layout is inflated without a parent, so the size it finally gets comes from the
        // params passed to setContentView.
        mContentView = LayoutInflater.from(context).inflate(com.renvitix.shortvideo.R.layout.ui_process_bar, null)
        mTextView = mContentView.findViewById(com.renvitix.shortvideo.R.id.tvContent)

    }

    /**
     * Both setTitle overloads write into the inflated text view instead of a window title.
     */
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
       private const val CONTAINER_WIDTH_HEIGHT_DIP = 125
    }
}
