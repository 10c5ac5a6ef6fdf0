/*
 * Shows a one-time account appeal notice as a dialog fragment that closes from a single button,
 * which stores a read flag. showDialog sets the global project name to "ata" and then shows the
 * dialog. onCreateDialog builds a plain Dialog with no title, a transparent background and the
 * inflated layout, then wires the button.
 */
package com.soldador.schoolmaster.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

import com.soldador.application.Constants
import com.soldador.base.utils.NoDoubleClickListener
import com.soldador.teacherapp.R
import com.soldador.util.SPUtils

class AccountAppealingDialog : DialogFragment() {
    companion object {

        private val TYPE_THREE_PHRASE = "-1"
        fun getTYPE_THREE_PHRASE(): String {
            return TYPE_THREE_PHRASE
        }

        fun showDialog(appCompatActivity: AppCompatActivity): AccountAppealingDialog {
            // This writes a shared global: PosterDialog reads Constants.projectName to decide
            // whether to store read flags and which last-page label to show.
            Constants.projectName="ata"
            val dialog = AccountAppealingDialog()
            val bundle = Bundle()
            dialog.arguments = bundle

            try {
                // The empty tag means callers cannot find this dialog by tag later. If showing
                // throws (for example after the activity saved its state), the error is only
                // printed and the unshown dialog is still returned.
                dialog.show(appCompatActivity.supportFragmentManager, "")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        //获取Dialog实例，不引入第三方包
        val dialog = Dialog(activity!!)

        //设置Dialog窗口无标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        //设置返回按钮是否能取消，false-不能取消，true-能取消
        dialog.setCancelable(true)
        //设置触摸dialog以外的区域，dialog是否会被关闭
        dialog.setCanceledOnTouchOutside(false)

        //设置Window背景，透明
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        //加载布局
        val v = View.inflate(activity!!, R.layout.dialog_account_appealing, null)
        dialog.setContentView(v)
        //初始化视图
        initView(v)
        //初始化数据
        initData()
        return dialog
    }

    private fun initView(v: View) {
        // The safe call means no listener is attached if the layout lacks tvRecognize, leaving the
        // back button as the only exit.
        v.findViewById<View>(R.id.tvRecognize)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // The flag is written before dismissing, so it is stored even if dismissal fails
                // later.
                SPUtils.setAccountAppealingReadStatus("1")
                dismiss()
            }
        })
    }

    private fun initData() {

    }
}
