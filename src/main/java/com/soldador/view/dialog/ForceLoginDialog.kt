/*
 * Shows a two-button dialog in which each button closes the dialog and then reports the choice
 * through ShouldSaveListener. Both constructors inflate the view before storing the listener. This
 * works because the click handlers read listener only when a button is tapped, by which point it
 * is set. prepareContentView also turns off cancelling, so the dialog is non-cancelable whichever
 * constructor built it.
 */
package com.soldador.view.dialog

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.soldador.teacherapp.R

class ForceLoginDialog : Dialog {
    private var saveType : String? = null
    private var listener : ShouldSaveListener? = null

    constructor(context: Activity, listener : ShouldSaveListener) : super(context) {
        setContentView(prepareContentView())
        setCancelable(false)
        this.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        this.listener = listener
    }

    constructor(context: Activity, saveType : String, listener : ShouldSaveListener) : super(context) {
        this.saveType = saveType
        setContentView(prepareContentView())
        // This constructor sets no cancel flag itself; it relies on the setCancelable(false)
        // inside prepareContentView.
        this.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        this.listener = listener
    }

    private fun prepareContentView() : View {
        val v = LayoutInflater.from(context).inflate(R.layout.dialog_force_login, null , true)
        val tvDoNotSave = v.findViewById<TextView>(R.id.dialog_tv_do_not_save)
        val tvSave = v.findViewById<TextView>(R.id.dialog_tv_save)

        setCancelable(false)

        tvDoNotSave.setOnClickListener {
            // The dialog is dismissed before the callback, so the listener runs after this dialog
            // has already closed.
            dismiss()
            listener!!.onDoNotSave()
        }

        tvSave.setOnClickListener {
            dismiss()
            listener!!.onSave()
        }

        return v

    }

    /**
     * Exactly one of the two methods is called per tap, matching the button the user chose.
     */
    interface ShouldSaveListener {
        fun onDoNotSave()
        fun onSave()
    }
}
