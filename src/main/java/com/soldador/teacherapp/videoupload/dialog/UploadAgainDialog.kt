/*
 * Shows a two-button dialog built from dialog_practice_upload_again and set up through
 * setupDialogAttributesByBottom. Both constructors store the activity, inflate the view and keep
 * the listener. Confirm forwards to ShouldSaveListener.onDoNotSave with this dialog, and cancel
 * only dismisses.
 */
package com.soldador.teacherapp.videoupload.dialog

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.soldador.base.setupDialogAttributesByBottom
import com.soldador.teacherapp.R

class UploadAgainDialog : Dialog {
    private var activity: Activity? = null
    private var resId: Int = -1
    private var listener: ShouldSaveListener? = null

    /**
     * The listener is assigned after setContentView. This still works because the click lambdas
     * read the field only when a button is tapped.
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
            this.resId = resId
            setContentView(prepareContentView())
            this.listener = listener
        }
    }

    private fun prepareContentView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_practice_upload_again, null, true)

        val tvCancel = view.findViewById<TextView>(R.id.tvCancel)
        val tvConfirm = view.findViewById<TextView>(R.id.tvConfirm)

        // The dialog does not dismiss itself here, so closing it is left to the onDoNotSave
        // implementation, which receives this dialog instance.
        tvConfirm.setOnClickListener {
            listener?.onDoNotSave(this)
        }
        tvCancel.setOnClickListener {
            dismiss()
        }
        return view
    }


    interface ShouldSaveListener {
        fun onSave(dialog: UploadAgainDialog)
        fun onDoNotSave(dialog: UploadAgainDialog)
    }
}
