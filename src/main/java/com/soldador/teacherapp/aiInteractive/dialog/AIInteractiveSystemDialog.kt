/*
 * Shows a two-button dialog whose message, button texts and cancelability depend on saveType.
 * INTERACTIVE_FINISHED asks to confirm ending the session and can be cancelled.
 * INTERACTIVE_DISCONNECT reports a lost server connection, offers reconnect or return home, and
 * cannot be cancelled. Any other value, including the null left by the two-argument constructor,
 * keeps the layout's own texts and is non-cancelable. Each button dismisses the dialog, then calls
 * the matching ClickBtnListener method.
 */
package com.soldador.teacherapp.aiInteractive.dialog

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.soldador.teacherapp.R

class AIInteractiveSystemDialog : Dialog {
    companion object{

        /**点击结束互动*/
        const val INTERACTIVE_FINISHED = "INTERACTIVE_FINISHED"
        /**websocket链接中途断开*/
        const val INTERACTIVE_DISCONNECT  = "INTERACTIVE_DISCONNECT"
    }

    /**
     * 弹窗类型：INTERACTIVE_FINISHED 或 INTERACTIVE_DISCONNECT
     */
    private var saveType: String? = null
    private var listener: ClickBtnListener? = null

    interface ClickBtnListener {
        fun onLeftBtnClick()

        fun onRightBtnClick()
    }

    /**
     * saveType stays null here, so prepareContentView takes the default non-cancelable branch.
     */
    constructor(context: Activity, listener: ClickBtnListener) : super(context) {
        setContentView(prepareContentView())
        setCancelable(false)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        this.listener = listener
    }

    constructor(context: Activity, saveType: String, listener: ClickBtnListener) : super(context) {
        // saveType must be assigned before prepareContentView reads it. No setCancelable follows,
        // so the choice made inside the type branch stands.
        this.saveType = saveType
        setContentView(prepareContentView())
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        this.listener = listener
    }

    private fun prepareContentView(): View {
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.dialog_interactive_system, null, true)
        val leftButton = rootView.findViewById<TextView>(R.id.dialog_tv_left)
        val rightButton = rootView.findViewById<TextView>(R.id.dialog_tv_right)
        val tvSaveTip = rootView.findViewById<TextView>(R.id.tv_save_tip)

        //判断弹窗类型
        if (INTERACTIVE_FINISHED == saveType) {
            tvSaveTip.text = "确定要结束本次互动吗？"
            rightButton.text = "确认"
            leftButton.text = "取消"
            setCancelable(true)
        } else if (INTERACTIVE_DISCONNECT == saveType){
            tvSaveTip.text = "当前应用已与AI好课服务器异常断开，请检查设备网络或联系运维老师解决"
            setCancelable(false)
            rightButton.text = "尝试重连"
            leftButton.text = "返回主页"
        }else {
            setCancelable(false)
        }

        // Dismisses before the callback. The listener is assigned after the view is built, but it
        // is only read when a button is clicked.
        leftButton.setOnClickListener {
            dismiss()
            listener!!.onLeftBtnClick()
        }
        rightButton.setOnClickListener {
            dismiss()
            listener!!.onRightBtnClick()
        }
        return rootView
    }


}
