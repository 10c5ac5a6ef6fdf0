package com.soldador.view

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.Window
import android.widget.TextView
import com.soldador.teacherapp.R

/**
 * Tells the teacher the account's cooperation has expired (accountIsExpired "1" on auto-login).
 * Not cancelable; the confirm button dismisses it, and the caller's dismiss listener goes on
 * (LoginPresenter opens the login page).
 */
class KickOutDialog(context: Activity) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val v = LayoutInflater.from(context).inflate(R.layout.dialog_kick_out, null)
        v.findViewById<TextView>(R.id.tv_kick_out_confirm).setOnClickListener { dismiss() }
        setContentView(v)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
