/*
 * Shows a plain non-cancelable Dialog whose message is the given type string, with one confirm
 * button. The whole view is built in the init block. Because property initializers run in
 * declaration order before init, type and splashingActivity are set by the time initView reads
 * them. On confirm, the dialog just closes when opened from the login screen; otherwise
 * goLoginActivity starts LoginActivity from the host activity and finishes that activity.
 */
package com.soldador.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import com.soldador.teacherapp.R
import com.soldador.teacherapp.login.LoginActivity

class ExpiredDialog(context: Activity, type: String, var isFromLoginActivity: Boolean) : Dialog(context) {
    var type: String? = type
    var splashingActivity: Activity? = context

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(prepareContentView())
        this.window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }

    private fun prepareContentView() : View {
        val v = LayoutInflater.from(context).inflate(R.layout.dialog_expired, null , true)
        initView(v)
        return v
    }

    private fun initView(v : View) {
        // The caller's type text becomes the dialog's message.
        v.findViewById<TextView>(R.id.textView5).text = type
        v.findViewById<TextView>(R.id.tv_expired_confirm).setOnClickListener{
            if (isFromLoginActivity){
                dismiss()
            } else{
                // Outside the login screen, confirm closes the dialog and replaces the host
                // activity with LoginActivity.
                goLoginActivity(0)
            }
        }
    }

    private fun goLoginActivity(delay : Int){
        // Closing before finish() keeps the dialog from staying attached to an activity that is
        // going away.
        dismiss()
        val intent = Intent(splashingActivity,LoginActivity::class.java)
        splashingActivity?.startActivity(intent)
        splashingActivity?.finish()
    }
}
