/*
 * A bottom-placed dialog that asks the user to confirm a delete. It inflates the layout it is
 * given, or the default delete layout when none is given. Confirm passes the dialog to onSave and
 * leaves it open, so the listener must dismiss it; Cancel only dismisses. onDoNotSave is never
 * called from here.
 */
package com.soldador.teacherapp.videoupload.dialog

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.soldador.base.setupDialogAttributesByBottom
import com.soldador.teacherapp.R

/**
 * @Description 学生练云删除记录时弹窗
 */
class DeleteDialog : Dialog {

    /**
     * Property initializers run before constructor bodies, so the fields declared below are not
     * overwritten by their defaults after this block sets them.
     */
    constructor(context: Activity, listener: ShouldSaveListener) : super(context) {

        setupDialogAttributesByBottom {
            activity = context
            setContentView(prepareContentView())
            this.listener = listener
        }
    }

    constructor(context: Activity, listener: ShouldSaveListener, resId: Int) : super(context) {

        // resId is assigned before prepareContentView because the layout choice reads it.
        setupDialogAttributesByBottom {
            activity = context
            this.resId = resId
            setContentView(prepareContentView())
            this.listener = listener
        }
    }

    private var activity: Activity? = null
    /**
     * A value of -1 means the default delete layout is used.
     */
    private var resId = -1
    private var listener: ShouldSaveListener? = null

    private fun prepareContentView(): View? {

        // With a null root the attach flag has no effect, and the inflated view itself is
        // returned.
        val v: View = if(resId != -1){
            LayoutInflater.from(context).inflate(resId, null, true)
        }else{
            LayoutInflater.from(context).inflate(R.layout.dialog_practice_delete, null, true)
        }

        // A custom layout must contain both ids, or setOnClickListener fails on a null view.
        val tvCancel = v.findViewById<TextView>(R.id.tvCancel)
        val tvConfirm = v.findViewById<TextView>(R.id.tvConfirm)

        tvConfirm.setOnClickListener {
            listener?.onSave(this@DeleteDialog)
        }
        tvCancel.setOnClickListener {
            dismiss()
        }
        return v
    }

    interface ShouldSaveListener {
        fun onSave(dialog: DeleteDialog)

        fun onDoNotSave()
    }

}
