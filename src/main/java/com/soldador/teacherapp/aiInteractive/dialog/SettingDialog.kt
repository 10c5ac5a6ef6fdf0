/*
 * A settings sheet with four entries: sound adjustment, early finish, help center and a
 * keep-screen-on switch. The sound and early-finish entries depend on activity.isClassBegin. After
 * the class begins, they close this sheet and open AdjustSoundDialog or FinishClassEarlyDialog.
 * Before that, they only show a toast and keep this sheet open. The switch starts from the state
 * read through SPUtils and passes every change to activity.setScreenOn. The fields are assigned
 * inside the setupDialogAttributesByBottom block before the view is built, so the lateinit
 * activity is set before any listener can read it.
 */
package com.soldador.teacherapp.aiInteractive.dialog

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.soldador.base.setupDialogAttributesByBottom
import com.soldador.teacherapp.R
import com.soldador.teacherapp.aiInteractive.AIInteractiveActivity
import com.soldador.teacherapp.rn.GSReactActivity
import com.soldador.util.GSStatisticUtil
import com.soldador.util.SPUtils
import com.google.gson.JsonObject
import com.solvadex.utils.ToastUtil

class SettingDialog(
    context: AIInteractiveActivity,
    eventType: Int?,
    studentName: String
) : Dialog(context) {

    private var eventType: Int? = null
    private var studentName: String? = null
    private var studentIcon: String? = null
    private var eventId: Int? = null
    private var listener: ShouldSaveListener? = null
    private lateinit var activity: AIInteractiveActivity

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
                .inflate(R.layout.dialog_interactive_setting, null, true)

        val tvAdjustSound = contentView.findViewById<LinearLayout>(R.id.tvAdjustSound)
        val tvFinishClassEarly = contentView.findViewById<LinearLayout>(R.id.tvFinishClassEarly)
        val tvHelpCenter = contentView.findViewById<LinearLayout>(R.id.tvHelpCenter)
        val tvCancel = contentView.findViewById<TextView>(R.id.tvCancel)
        val tvScreenStatus = contentView.findViewById<TextView>(R.id.tvScreenStatus)
        val llScreenOnContainer = contentView.findViewById<LinearLayout>(R.id.llScreenOn)
        val switchScreenOn = contentView.findViewById<Switch>(R.id.switchScreenOn)

        tvAdjustSound.setOnClickListener {
           // The check runs at tap time rather than when the sheet was built, so a class that
           // begins while the sheet is open is honoured.
           if(activity.isClassBegin){
               dismiss()
               // This sheet is dismissed before the next one is shown, so only one of these bottom
               // sheets is visible at a time.
               AdjustSoundDialog(
                   activity,
                   21,
                   ""
               ).show()

           }else{
               // The toast says the feature turns on after class starts, and this sheet stays
               // open.
               ToastUtil.showToast("此功能在开始上课后开启")
           }

        }
        tvFinishClassEarly.setOnClickListener {
            if(activity.isClassBegin){
                dismiss()
                FinishClassEarlyDialog(
                    activity,
                    21,
                    ""
                ).show()
            }else{
                ToastUtil.showToast("此功能在开始上课后开启")
            }

        }
        // This entry works whether or not the class has begun. It passes the name
        // AssistantFeedbackDT and an empty JSON object string ("{}") to
        // GSReactActivity.actionStart.
        tvHelpCenter.setOnClickListener {
            dismiss()
            GSStatisticUtil.collectClickLog("JSD_219", "JSD_221")
            GSReactActivity.actionStart(activity, "AssistantFeedbackDT", JsonObject().toString())
        }

        //初始化数据
        val screenStatus = SPUtils.getScreenSettingStatus()
        // Only the stored value "1" counts as on, and any other value shows off. The change
        // listener is attached after this point, so restoring the saved state here does not call
        // setScreenOn.
        if (screenStatus == "1") {
            switchScreenOn.isChecked = true
            tvScreenStatus.text = "屏幕常亮「开」"
        } else {
            switchScreenOn.isChecked = false
            tvScreenStatus.text = "屏幕常亮「关」"
        }

        //设置开关切换事件
        switchScreenOn.setOnCheckedChangeListener { buttonView, isChecked ->
            if (switchScreenOn.isChecked) {
                // Reading the switch's own isChecked gives the same value as the isChecked
                // argument. This dialog reads the setting from SPUtils but never writes it back.
                activity.setScreenOn(true)
                tvScreenStatus.text = "屏幕常亮「开」"
            } else {
                activity.setScreenOn(false)
                tvScreenStatus.text = "屏幕常亮「关」"
            }
        }


        // Closing here undoes nothing, because the keep-screen-on switch already applied its
        // effect when it was toggled.
        tvCancel.setOnClickListener {
            dismiss()
        }
        return contentView
    }
}
