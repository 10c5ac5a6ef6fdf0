/*
 * A sheet anchored to the bottom of the screen for stepping the volume while a class is running.
 * It has buttons for steps of -5, -1, +1 and +5. Each tap calls the matching event method on the
 * hosting AIInteractiveActivity's webSocketHelper, so the actual change is made by whatever
 * handles that socket event. The sheet stays open after a step, so repeated taps send repeated
 * events. Only the cancel button or a cancel gesture closes it, since setCancelable(true) is set.
 * SettingDialog opens it once the class has begun.
 */
package com.soldador.teacherapp.aiInteractive.dialog

import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.soldador.teacherapp.R
import com.soldador.teacherapp.aiInteractive.AIInteractiveActivity

class AdjustSoundDialog(
    context: AIInteractiveActivity,
    private var eventType: Int?,
    private var studentName: String
) : Dialog(context) {

    private var studentIcon: String? = null
    private var eventId: Int? = null
    private var listener: ShouldSaveListener? = null
    private var activity: AIInteractiveActivity? = null

    interface ShouldSaveListener {
        fun onSave(stars: Int)
        fun onDoNotSave()
    }

    init {
        this.activity = context
        setContentView(prepareContentView())
        setCancelable(true)
        // A transparent window background lets the layout's own shape show, and bottom gravity
        // pins the sheet to the lower edge of the screen.
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.setGravity(Gravity.BOTTOM)
        this.listener = listener
    }

    private fun prepareContentView(): View {
        // The view is inflated with no parent, so the inflated root itself is returned and then
        // passed to setContentView.
        val contentView =
            LayoutInflater.from(context).inflate(
                R.layout.dialog_interactive_adjust_sound, null, true
            )

        val tvMinus5 = contentView.findViewById<TextView>(R.id.tvSoundMinus5)
        val tvMinus1 = contentView.findViewById<TextView>(R.id.tvSoundMinus1)
        val tvPlus1 = contentView.findViewById<TextView>(R.id.tvSoundPlus1)
        val tvPlus5 = contentView.findViewById<TextView>(R.id.tvSoundPlus5)
        val tvCancel = contentView.findViewById<TextView>(R.id.tvCancel)

        // Every tap sends exactly one event and leaves the dialog open. If activity or its
        // webSocketHelper is null, the tap does nothing.
        tvMinus5.setOnClickListener {
            activity?.webSocketHelper?.wsEventMinus5()
        }
        tvMinus1.setOnClickListener {
            activity?.webSocketHelper?.wsEventMinus1()
        }
        tvPlus5.setOnClickListener {
            activity?.webSocketHelper?.wsEventPlus5()
        }
        tvPlus1.setOnClickListener {
            activity?.webSocketHelper?.wsEventPlus1()
        }
        tvCancel.setOnClickListener {
            dismiss()
        }
        return contentView
    }
}
