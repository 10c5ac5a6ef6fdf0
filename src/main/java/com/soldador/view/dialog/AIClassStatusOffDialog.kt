/*
 * Shows a dialog with no title and a transparent background, reusing the no-lesson layout of
 * AIClassStatusDialog. Its one button closes it and opens ForgetPWDActivity. When the host is
 * LoginActivity, the click first clears that screen's password field. showDialog attaches an empty
 * argument Bundle and shows the fragment, catching and printing any failure.
 */
package com.soldador.view.dialog

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.soldador.teacherapp.R
import com.soldador.teacherapp.login.ForgetPWDActivity
import com.soldador.teacherapp.login.LoginActivity

class AIClassStatusOffDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val view = View.inflate(activity, R.layout.dialog_ai_class_status_hasent, null)
        dialog.setContentView(view)
        initView(view)
        initData()
        return dialog
    }

    private fun initData() {
        arguments
    }

    private fun initView(view: View) {
        // The id belongs to the shared layout's only action button.
        val privacy_term_confirm = view.findViewById<TextView>(R.id.tv_privacy_term_confirm)
        privacy_term_confirm.setOnClickListener {
            dismiss()
            // The is-check makes the cast on the next line succeed, but cet_pwd!! still requires
            // LoginActivity to have that field set.
            if (context is LoginActivity){
                val loginActivity = context as LoginActivity
                loginActivity.cet_pwd!!.setText("")
            }
            // dismiss() only commits a removal transaction, so the fragment is still attached when
            // startActivity runs.
            startActivity(Intent(context, ForgetPWDActivity::class.java))
        }
    }

    companion object {
        fun showDialog(appCompatActivity: AppCompatActivity): AIClassStatusOffDialog {
            val itemDialog = AIClassStatusOffDialog()
            val bundle = Bundle()
            itemDialog.arguments = bundle
            try {
                itemDialog.show(appCompatActivity.supportFragmentManager, "")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return itemDialog
        }
    }
}
