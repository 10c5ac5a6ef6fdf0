/*
 * Shows a two-button confirmation dialog and reports the user's choice through ShouldSaveListener.
 * The optional saveType picks the prompt text, the button labels and whether the dialog can be
 * cancelled. Both buttons dismiss the dialog before calling back: the cancel button calls
 * onDoNotSave and the confirm button calls onSave.
 */
package com.soldador.view.dialog

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.soldador.teacherapp.R

class SaveDialog : Dialog {

    private var listener: ShouldSaveListener? = null
    private var saveType: String? = null

    /**
     * No saveType is set here, so prepareContentView takes its else branch and keeps the layout's
     * default texts.
     */
    constructor(context: Activity, listener: ShouldSaveListener) : super(context) {
        setContentView(prepareContentView())
        setCancelable(false)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        this.listener = listener
    }

    /**
     * saveType must be assigned before prepareContentView runs, because that method reads it to
     * choose the texts.
     */
    constructor(context: Activity, saveType: String, listener: ShouldSaveListener) : super(context) {
        this.saveType = saveType
        setContentView(prepareContentView())
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        this.listener = listener
    }

    private fun prepareContentView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_feedback_save, null, true)
        val cancel = view.findViewById<TextView>(R.id.dialog_tv_do_not_save)
        val confirm = view.findViewById<TextView>(R.id.dialog_tv_save)
        val tvContent = view.findViewById<TextView>(R.id.tv_save_tip)
        // Kotlin == compares string contents, so any string equal to a constant selects that
        // branch; an unknown or null type makes the dialog non-cancelable.
        if (CORRECT_CANCEL == saveType) {
            tvContent.text = "取消后本次所有操作将丢失. 确认取消吗？"
            confirm.text = "确认"
            cancel.text = "取消"
            setCancelable(true)
        } else if (CORRECT_BACK == saveType) {
            tvContent.text = "本次批改笔迹尚未保存. 需要保存吗？"
            setCancelable(true)
            confirm.text = "确认"
            cancel.text = "取消"
        } else if (PASSWORD == saveType) {
            tvContent.text = "新密码可统一登录该账号\r\n已注册过的全部爱学习服务"
            confirm.text = "确认修改"
            cancel.text = "取消"
            setCancelable(false)
        } else {
            setCancelable(false)
        }
        // The listener is read when a button is clicked, not when this method runs, so assigning
        // it after the view is built still works.
        cancel.setOnClickListener { view ->
            dismiss()
            listener!!.onDoNotSave()
        }
        confirm.setOnClickListener { view ->
            dismiss()
            listener!!.onSave()
        }

        return view
    }

    interface ShouldSaveListener {
        fun onDoNotSave()
        fun onSave()
    }

    companion object {

        val CORRECT_CANCEL = "CORRECT_CANCEL"
        val CORRECT_BACK = "CORRECT_BACK"
        val PASSWORD = "PASSWORD"

    }
}
