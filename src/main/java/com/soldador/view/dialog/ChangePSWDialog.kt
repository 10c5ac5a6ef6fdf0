/*
 * Shows a dialog with no title and a transparent background, using the dialog_change_pwd layout
 * and a single confirm button. Tapping it closes the dialog and opens ForgetPWDActivity. If the
 * host activity is LoginActivity, its password field is emptied first. showDialog creates the
 * fragment with an empty argument Bundle and prints, rather than rethrows, any exception from
 * show().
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

class ChangePSWDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val view = View.inflate(activity, R.layout.dialog_change_pwd, null)
        dialog.setContentView(view)
        initView(view)
        initData()
        return dialog
    }

    private fun initData() {
        arguments
    }

    private fun initView(view: View) {
        // The confirm button uses the same id as in the status dialogs, so the click wiring is the
        // same.
        val privacy_term_confirm = view.findViewById<TextView>(R.id.tv_privacy_term_confirm)
        privacy_term_confirm.setOnClickListener {
            dismiss()
            // The type check guards the cast, and cet_pwd!! assumes LoginActivity has already set
            // up its password field.
            if (context is LoginActivity){
                val loginActivity = context as LoginActivity
                loginActivity.cet_pwd!!.setText("")
            }
            // This still runs after dismiss(), because the fragment stays attached until the
            // dismissal transaction executes.
            startActivity(Intent(context, ForgetPWDActivity::class.java))
        }
    }

    companion object {
        fun showDialog(appCompatActivity: AppCompatActivity): ChangePSWDialog {
            val itemDialog = ChangePSWDialog()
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
