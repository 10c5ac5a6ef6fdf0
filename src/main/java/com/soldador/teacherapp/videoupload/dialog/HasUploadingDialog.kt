/*
 * A bottom-placed dialog with a fixed layout, shown while an upload is in progress. Both buttons
 * hand the dialog to the listener, onSave for confirm and onDoNotSave for cancel, and neither one
 * dismisses it. Closing it is always the listener's job.
 */
package com.soldador.teacherapp.videoupload.dialog

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.soldador.base.setupDialogAttributesByBottom
import com.soldador.teacherapp.R

class HasUploadingDialog : Dialog {

    /**
     * The listener is assigned after setContentView, which is fine because the click handlers read
     * it only when a button is pressed.
     */
    constructor(context: Activity, listener: ShouldSaveListener) : super(context) {

        setupDialogAttributesByBottom {
            activity = context
            setContentView(prepareContentView())
            this.listener = listener
        }
    }

    private var activity: Activity? = null
    private var resId = -1
    private var listener: ShouldSaveListener? = null

    private fun prepareContentView(): View? {

        val v: View = LayoutInflater.from(context).inflate(R.layout.dialog_practice_has_uploading, null, true)

        val tvCancel = v.findViewById<TextView>(R.id.tvCancel)
        val tvConfirm = v.findViewById<TextView>(R.id.tvConfirm)

        tvConfirm.setOnClickListener {
            listener?.onSave(this)
        }
        tvCancel.setOnClickListener {
            // Unlike the other dialogs, Cancel does not dismiss here; it only reports to the
            // listener.
            listener?.onDoNotSave(this)
        }
        return v
    }

    interface ShouldSaveListener {
        fun onSave(dialog: HasUploadingDialog)

        fun onDoNotSave(dialog: HasUploadingDialog)
    }

}
