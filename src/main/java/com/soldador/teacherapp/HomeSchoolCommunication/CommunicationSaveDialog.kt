/*
 * Shows a non-cancelable dialog with two buttons on a transparent window; each button dismisses
 * the dialog and then calls the matching ShouldSaveListener method.
 */
package com.soldador.teacherapp.HomeSchoolCommunication

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.soldador.teacherapp.R

class CommunicationSaveDialog : Dialog {

    companion object {
        val CORRECT_CANCEL = "CORRECT_CANCEL"
        val CORRECT_BACK = "CORRECT_BACK"
        val PASSWORD = "PASSWORD"
    }

    private var saveType: String? = null

    constructor(context: Activity, listener: ShouldSaveListener) : super(context) {
        setContentView(prepareContentView())

        setCancelable(false)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        this.listener = listener
    }

    /**
     * Same as the other constructor apart from storing saveType; prepareContentView still turns
     * cancelability off.
     */
    constructor(context: Activity, saveType: String, listener: ShouldSaveListener) : super(context) {
        this.saveType = saveType
        setContentView(prepareContentView())

        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        this.listener = listener
    }

    /**
     * Assigned at the end of each constructor and read with !! only inside click handlers, which
     * can fire only after construction.
     */
    private var listener: ShouldSaveListener? = null

    interface ShouldSaveListener {
        fun onDoNotSave()
        fun onSave()
    }

    private fun prepareContentView(): View {
        // Inflated with a null parent, so the attach flag has no effect and the view comes back
        // unattached, ready for setContentView.
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_communication_save, null, true)
        val tvDoNotSave = contentView.findViewById<TextView>(R.id.dialog_tv_do_not_save)
        val tvSave = contentView.findViewById<TextView>(R.id.dialog_tv_save)

        setCancelable(false)

        // Dismissal comes before the callback, so a listener that finishes the activity does so
        // with the dialog already gone.
        tvDoNotSave.setOnClickListener {
            dismiss()
            listener!!.onDoNotSave()
        }
        tvSave.setOnClickListener {
            dismiss()
            listener!!.onSave()
        }

        return contentView
    }

}
