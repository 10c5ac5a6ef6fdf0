/*
 * Asks for confirmation before ending the class early. Confirming closes the sheet, tells the
 * hosting AIInteractiveActivity's webSocketHelper to send the finish-class event and records a
 * click statistic. Cancelling only closes the sheet. The constructor arguments and the activity
 * are copied into fields inside the block passed to setupDialogAttributesByBottom, and that block
 * also sets the content view. SettingDialog shows this dialog only after the class has begun.
 */
package com.soldador.teacherapp.aiInteractive.dialog

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.soldador.base.setupDialogAttributesByBottom
import com.soldador.teacherapp.R
import com.soldador.teacherapp.aiInteractive.AIInteractiveActivity
import com.soldador.util.GSStatisticUtil

class FinishClassEarlyDialog(
    context: AIInteractiveActivity,
    eventType: Int?,
    studentName: String
) : Dialog(context) {

    private var eventType: Int? = null
    private var studentName: String? = null
    private var studentIcon: String? = null
    private var eventId: Int? = null
    private var activity: AIInteractiveActivity? = null

    interface ShouldSaveListener {
        fun onSave(stars: Int)
        fun onDoNotSave()
    }

    init {
        setupDialogAttributesByBottom {
            this.eventType = eventType
            this.studentName = studentName
            this.activity = context
            setContentView(prepareContentView())
        }
    }

    private fun prepareContentView(): View {
        val contentView =
            LayoutInflater.from(context)
                .inflate(R.layout.dialog_interactive_finish_class_early, null, true)

        val tvFinish = contentView.findViewById<TextView>(R.id.tvFinishClass)
        val tvCancel = contentView.findViewById<TextView>(R.id.tvCancel)

        // If activity or webSocketHelper is null, the finish event is skipped but the click is
        // still logged. The first log code is the same one SettingDialog logs for its help-center
        // entry.
        tvFinish.setOnClickListener {
            dismiss()
            activity?.webSocketHelper?.wsEventFinishClass()
            GSStatisticUtil.collectClickLog("JSD_219", "JSD_312")
        }
        tvCancel.setOnClickListener {
            dismiss()
        }
        return contentView
    }
}
