/*
 * Shows a dialog asking whether to save lesson feedback, with a do-not-save button and a save
 * button. Each button dismisses the dialog and then calls the matching ShouldSaveListener method.
 * Both constructors inflate the layout, make the window background transparent and store the
 * listener. setText then fills the class, teacher and lesson fields in that layout.
 */
package com.soldador.view

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.soldador.teacherapp.R

/**
 * 功能描述：课程反馈保存提示对话框
 */
class LessonFeedbackTipsDialog : Dialog {
    private var listener: ShouldSaveListener? = null
    private var saveType: String? = null

    interface ShouldSaveListener {
        fun onDoNotSave()
        fun onSave()
    }


    /**
     * prepareContentView makes the dialog cancelable, so this setCancelable(false) has to come
     * after it to take effect.
     */
    constructor(context: Activity, listener: ShouldSaveListener) : super(context) {
        setContentView(prepareContentView())
        setCancelable(false)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        this.listener = listener
    }

    /**
     * This constructor never calls setCancelable itself, so the dialog stays cancelable from the
     * call inside prepareContentView.
     */
    constructor(context: Activity, saveType: String, listener: ShouldSaveListener) : super(context) {
        this.saveType = saveType
        setContentView(prepareContentView())
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        this.listener = listener
    }

    private fun prepareContentView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_feedback_tips, null, true)
        val doNotSave = view.findViewById<TextView>(R.id.dialog_tv_do_not_save)
        val save = view.findViewById<TextView>(R.id.dialog_tv_save)

        val tvSaveTip = view.findViewById<TextView>(R.id.tv_save_tip)

        setCancelable(true)
        doNotSave.setOnClickListener {
            dismiss()
            listener!!.onDoNotSave()
        }
        save.setOnClickListener {
            dismiss()
            listener!!.onSave()
        }

        return view
    }

    fun setText(className:String?,teacherName:String?,lessonName :String?){
        findViewById<TextView>(R.id.tv_feedback_class_name).text = className
        findViewById<TextView>(R.id.tv_feedback_teacher).text = teacherName
        findViewById<TextView>(R.id.tv_feedback_lesson_name).text = lessonName
    }

}
