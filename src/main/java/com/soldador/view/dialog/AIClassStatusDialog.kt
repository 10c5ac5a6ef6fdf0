/*
 * Shows a title-less dialog with a transparent background that describes the teacher's class
 * status, built from an AIClassStatusBean passed in the fragment arguments. showDialog packs the
 * bean, the param map and routerURL into a Bundle. onCreateDialog calls initData to read them
 * back, picks one of two layouts by hasLesson, and then initView wires the single button. With a
 * lesson, the button opens AIInteractiveActivity. Without one, it requests the status again,
 * copies the returned class ids into MainActivity's shared fields and shows a fresh dialog.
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
import com.soldador.application.StatisticsDictionary
import com.soldador.bean.AIClassStatusBean
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacherapp.R
import com.soldador.teacherapp.aiInteractive.AIInteractiveActivity
import com.soldador.teacherapp.main.MainActivity
import com.soldador.teacherapp.main.NAHomeFragmentV2
import com.soldador.util.GSStatisticUtil
import com.soldador.util.net.request.GSReq
import java.util.HashMap

class AIClassStatusDialog : DialogFragment() {
    /**
     * Stays null until initData runs, yet onCreateDialog and initView dereference it with !!, so
     * the arguments must hold a bean under "date".
     */
    var body: AIClassStatusBean? = null
    /**
     * This class never reads param or routerURL itself; they are only handed on to the dialog
     * opened after a refresh.
     */
    var param: HashMap<String,String>? = null
    var routerURL: String? = null
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // Must run before the next line reads body.hasLesson.
        initData()
        val view = if (body!!.hasLesson){
            View.inflate(activity, R.layout.dialog_ai_class_status_has, null)
        } else{
            View.inflate(activity, R.layout.dialog_ai_class_status_hasent, null)
        }
        dialog.setContentView(view)
        initView(view)
        return dialog
    }

    private fun initData() {
        val bundle = arguments
        if (bundle != null) {
            // This is a non-null cast, so missing "date" arguments throw here.
            body = bundle.getSerializable("date") as AIClassStatusBean
            param = bundle.getSerializable("param") as HashMap<String, String>?
            routerURL = bundle.getSerializable("routerURL") as String?
        }

    }

    private fun initView(view: View) {
        // Both layouts must contain this id, because the button is found the same way in either
        // branch.
        val tv_next = view.findViewById<TextView>(R.id.tv_privacy_term_confirm)
        if (body!!.hasLesson){
            val tv_lesson_name = view.findViewById<TextView>(R.id.tv_lesson_name)
            val tv_teacher_name = view.findViewById<TextView>(R.id.tv_teacher_name)
            val tv_class_name = view.findViewById<TextView>(R.id.tv_classname)
            tv_lesson_name.setText(body?.lessonName)
            tv_teacher_name.setText(body?.teacherName)
            tv_class_name.setText(body?.className)
            if (body!!.onLesson){
                tv_next.text = "继续上课"
            }else{
                tv_next.text = "去上课"
            }
            // Opens AIInteractiveActivity and records the JSD_218 click for the NAHomeFragmentV2
            // page only when a lesson is already running, then closes the dialog.
            tv_next.setOnClickListener {
                HashMap<String, String>()
                val activity = activity as AppCompatActivity?
                startActivity(Intent(activity, AIInteractiveActivity::class.java))
                if (body!!.onLesson){
                    GSStatisticUtil.collectClickLog(StatisticsDictionary.getNativePageId(NAHomeFragmentV2::class.java), "JSD_218")
                }
                dismiss()
            }
        }else{
            tv_next.text = "刷新试试"
            tv_next.setOnClickListener {
                // Query the class status again and reopen the dialog with the result
                GSReq.AIOpenWindow(object : GSJsonCallback<AIClassStatusBean>() {
                    // Inside this callback, body is the response and not the dialog's field.
                    override fun onSuccess(body: AIClassStatusBean) {
                        MainActivity.smallClassId = body.smallClassId
                        MainActivity.mainClassName = body.mainClassName
                        MainActivity.mainClassId = body.mainClassId
                        // The fragment may be detached when the response arrives. In that case no
                        // new dialog is shown, and this one is only dismissed while still added.
                        val activity = activity as AppCompatActivity?
                        if (activity != null) {
                            // The new dialog gets the fresh bean but keeps this dialog's param and
                            // routerURL.
                            showDialog(activity, body, param, routerURL)
                        }
                        if (isAdded) {
                            dismiss()
                        }
                    }


                })
            }
        }
    }

    companion object {
        /**
         * The Bundle keys must match those in initData. show() uses an empty tag. Any exception
         * from show() is printed and not rethrown, and the new instance is returned whether or not
         * it was shown.
         */
        fun showDialog(
            appCompatActivity: AppCompatActivity,
            body: AIClassStatusBean,
            param: HashMap<String, String>?,
            routerURL: String?
        ): AIClassStatusDialog {
            val itemDialog = AIClassStatusDialog()
            val bundle = Bundle()
            bundle.putSerializable("date", body)
            bundle.putSerializable("param", param)
            bundle.putSerializable("routerURL", routerURL)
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
