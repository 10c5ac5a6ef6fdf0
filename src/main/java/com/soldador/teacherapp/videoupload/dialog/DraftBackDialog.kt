/*
 * A bottom-placed dialog shown when leaving a draft, with three choices. "Save and back" passes
 * the dialog to onSave and leaves it open. Confirm dismisses the dialog first and then calls
 * onDoNotSave. Cancel only dismisses. A layout id passed in replaces the default layout, but it
 * must contain all three buttons.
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
 * @Description 学生练云草稿箱
 */
class DraftBackDialog : Dialog {

    /**
     * The fields declared below get their defaults before this body runs, so the values set in the
     * block stay.
     */
    constructor(context: Activity, listener: ShouldSaveListener) : super(context) {

        setupDialogAttributesByBottom {
            activity = context
            setContentView(prepareContentView())
            this.listener = listener
        }
    }

    constructor(context: Activity, listener: ShouldSaveListener, resId: Int) : super(context) {

        setupDialogAttributesByBottom {
            activity = context
            // This is set before prepareContentView, which picks the layout from it.
            this.resId = resId
            setContentView(prepareContentView())
            this.listener = listener
        }
    }

    private var activity: Activity? = null
    private var resId = -1
    private var listener: ShouldSaveListener? = null

    private fun prepareContentView(): View? {

        // This inflates the given layout, or the draft-back layout when no resId was passed.
        val layoutId = if (resId != -1) resId else R.layout.dialog_practice_draft_back
        val v: View = LayoutInflater.from(context).inflate(layoutId, null, false)


        // Each of the three ids must exist in the inflated layout, or setOnClickListener throws on
        // a null view.
        val tvSaveAndBack = v.findViewById<TextView>(R.id.tvSaveAndBack)
        val tvCancel = v.findViewById<TextView>(R.id.tvCancel)
        val tvConfirm = v.findViewById<TextView>(R.id.tvConfirm)

        tvConfirm.setOnClickListener {
            // The dialog is closed before the listener runs, so the listener acts without the
            // dialog still showing.
            dismiss()
            listener?.onDoNotSave()
        }
        tvSaveAndBack.setOnClickListener {
            // Inside this lambda, this is the dialog, and the listener is expected to dismiss it.
            listener?.onSave(this)
        }
        tvCancel.setOnClickListener {
            dismiss()
        }
        return v
    }

    interface ShouldSaveListener {
        fun onSave(dialog: DraftBackDialog)

        fun onDoNotSave()
    }

}
