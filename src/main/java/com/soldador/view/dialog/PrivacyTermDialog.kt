/*
 * Shows a non-cancelable privacy consent dialog whose body text carries two tappable, recoloured
 * titles that open the user agreement and privacy policy in WebViewWhiteTitleActivity.
 * onCreateDialog builds a bare Dialog, inflates the layout and wires it through initView.
 * Confirming hands control back to the host SplashingActivity and records the read status with
 * SPUtils. Cancelling exits the app through ActivityCollector. Callers create and show it through
 * showDialog.
 */
package com.soldador.view.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.Window
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

import com.soldador.application.Constants
import com.soldador.teacherapp.R
import com.soldador.teacherapp.hy.WebViewWhiteTitleActivity
import com.soldador.teacherapp.loading.SplashingActivity
import com.soldador.util.SPUtils
import com.solvadex.utils.ActivityCollector
import com.solvadex.utils.LOGGER

class PrivacyTermDialog : DialogFragment() {

    /**
     * Builds a plain Dialog on the host activity instead of using a layout from onCreateView, so
     * the activity must be attached when this runs.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside taps are both ignored, so the only way out is one of the two
        // buttons.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // Clears the window background so only the inflated layout's own drawing shows.
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        val view = View.inflate(activity, R.layout.dialog_privacy_term, null)
        dialog.setContentView(view)

        initView(view)
        initData()

        return dialog
    }

    private fun initData() {
        arguments
    }

    private fun initView(view: View) {
        val tvConfirm = view.findViewById<TextView>(R.id.tv_privacy_term_confirm)
        val tvCancel = view.findViewById<TextView>(R.id.tv_privacy_term_cancel)
        val tvContent = view.findViewById<TextView>(R.id.textView5)

        val content = "欢迎使用爱学习教师端，请您仔细阅读并同意《用户服务协议》及《隐私政策》，特向您说明如下：" + "\n" +
                "1、我们会采取高标准且合理可行的措施来保护您的安全" + "\n" +
                "2、为了给您提供更好的服务我们会收集、使用必要的信息，您有权拒绝或收回授权" + "\n" +
                "3、未经您的同意，我们不会向第三方共享或获取您的个人信息。"

        val spannableString = SpannableStringBuilder(content)

        // Span ranges come from searching the fixed content, so a title must appear verbatim in
        // the text above.
        val indexOfUser = content.indexOf("《用户服务协议》")
        val indexOfPrivacy = content.indexOf("《隐私政策》")
        // Lengths include the corner brackets: 《用户服务协议》 is 8 characters and 《隐私政策》 is 6.
        val lengthOfUser = 8
        val lengthOfPrivacy = 6

        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#4B94FF")), indexOfUser, indexOfUser + lengthOfUser, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#4B94FF")), indexOfPrivacy, indexOfPrivacy + lengthOfPrivacy, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        val clickUser = object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (activity != null)
                    WebViewWhiteTitleActivity.startWebActivity(activity as Activity, Constants.user_agreement, "用户服务协议")
            }

            // Keeps the link colour from the ForegroundColorSpan but drops the default link
            // underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }

        val clickPrivacy = object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (activity != null)
                    WebViewWhiteTitleActivity.startWebActivity(activity as Activity, Constants.privacy_policy, "隐私政策")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }

        // Click spans cover exactly the same ranges as the colour spans, so the coloured text is
        // what responds to taps.
        spannableString.setSpan(clickUser, indexOfUser, indexOfUser + lengthOfUser, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableString.setSpan(clickPrivacy, indexOfPrivacy, indexOfPrivacy + lengthOfPrivacy, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        // Without LinkMovementMethod the TextView does not dispatch taps to ClickableSpans; the
        // transparent highlight hides the press flash.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvContent.highlightColor = resources.getColor(android.R.color.transparent)
        tvContent.text = spannableString

        // Casts the host to SplashingActivity, so this dialog may only be shown from that
        // activity.
        tvConfirm.setOnClickListener {
            dismiss()
            (activity!! as SplashingActivity).proceedSplashProcesure()
            // The read status is saved only after the splash flow has been resumed.
            SPUtils.setPrivacyTermReadStatus("1")
        }

        tvCancel.setOnClickListener {
            dismiss()
            try {
                ActivityCollector.getInstance().appExit()
            } catch (e: Exception) {
                LOGGER.log(e)
            }
        }
    }

    companion object {
        /**
         * Attaches an empty argument Bundle and shows the dialog under an empty tag; a failure
         * from show is printed, and the instance is still returned.
         */
        fun showDialog(appCompatActivity: AppCompatActivity): PrivacyTermDialog {
            val dialog = PrivacyTermDialog()
            dialog.arguments = Bundle()
            try {
                dialog.show(appCompatActivity.supportFragmentManager, "")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return dialog
        }
    }
}
