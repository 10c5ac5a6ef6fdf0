/*
 * Builds a non-cancelable scoring dialog for one student, showing the name, or 未识别 when it is
 * empty, the avatar and a star picker. The teacher either saves, which reports the chosen star
 * count through ShouldSaveListener.onSave, or discards through onDoNotSave. For the two
 * subjective-question event types, a variant layout adds buttons that ask the activity's
 * webSocketHelper to add or reduce time for eventId. Every button also logs a click statistic
 * chosen by the event type.
 */
package com.soldador.teacherapp.aiInteractive.dialog

import android.app.Dialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.soldador.base.utils.ImageLoaderUtils
import com.soldador.teacherapp.R
import com.soldador.teacherapp.aiInteractive.AIInteractiveActivity
import com.soldador.teacherapp.aiInteractive.bean.EventListType
import com.soldador.util.GSStatisticUtil
import com.soldador.view.CircleImageView

class AIInteractiveDialog(context: AIInteractiveActivity, eventType: Int?, studentName: String, studentIcon: String, eventId: Int, listener: ShouldSaveListener) : Dialog(context) {

    private var eventType: Int? = null
    private var studentName: String
    private var studentIcon: String
    private var eventId: Int? = null
    private var listener: ShouldSaveListener? = null
    private var activity: AIInteractiveActivity? = null

    interface ShouldSaveListener {
        fun onSave(score: Int)

        fun onDoNotSave()
    }

    /**
     * Event type, student data, event id and activity must be assigned before prepareContentView,
     * which reads them. The listener is assigned last, which works because the handlers only read
     * it when a button is clicked.
     */
    init {
        this.eventType = eventType
        this.studentName = studentName
        this.studentIcon = studentIcon
        this.eventId = eventId
        activity = context
        setContentView(prepareContentView())
        // A back press or outside touch cannot close the dialog, so it ends only through one of
        // the two buttons.
        setCancelable(false)
        // The window background is made transparent so only the inflated layout's own drawing
        // shows.
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        this.listener = listener
    }

    private fun prepareContentView(): View {
        val rootView: View

        // Chooses the layout by event code. For example, an eventType of 113 or 114 gets
        // dialog_interactive_add_time with the time buttons, while null or any other code gets
        // dialog_interactive_.
        if (eventType != EventListType.SubjectiveQuestion.value && eventType != EventListType.SubjectiveQuestion2.value) {
            rootView = LayoutInflater.from(context).inflate(R.layout.dialog_interactive_, null, true)
        } else {
            rootView = LayoutInflater.from(context).inflate(R.layout.dialog_interactive_add_time, null, true)
            val tv_add_30s = rootView.findViewById<TextView>(R.id.tv_add_30s)
            val tv_minus_30s = rootView.findViewById<TextView>(R.id.tv_minus_30s)



            // Both subjective types log the same pair of ids. The activity's websocket helper is
            // then asked to extend the event identified by eventId.
            tv_add_30s.setOnClickListener {
                if (eventType != null && eventType == EventListType.SubjectiveQuestion.value) {
                    GSStatisticUtil.collectClickLog("JSD_219", "JSD_258")
                } else if (eventType != null && eventType == EventListType.SubjectiveQuestion2.value) {
                    GSStatisticUtil.collectClickLog("JSD_219", "JSD_258")
                }
                // Copied into a local val so the is-check can smart-cast the mutable nullable
                // property. A null field falls to the throwing branch.
                val activity = activity
                if (activity is AIInteractiveActivity) {
                    activity.webSocketHelper.wsEventAddTime(eventId)
                } else {
                    throw NullPointerException("null cannot be cast to non-null type com.soldador.teacherapp.aiInteractive.AIInteractiveActivity")
                }
            }

            // Mirrors the add button but logs JSD_259 and asks the helper to reduce the time.
            tv_minus_30s.setOnClickListener {
                if (eventType != null && eventType == EventListType.SubjectiveQuestion.value) {
                    GSStatisticUtil.collectClickLog("JSD_219", "JSD_259")
                } else if (eventType != null && eventType == EventListType.SubjectiveQuestion2.value) {
                    GSStatisticUtil.collectClickLog("JSD_219", "JSD_259")
                }
                val activity = activity
                if (activity is AIInteractiveActivity) {
                    activity.webSocketHelper.wsEventReduceTime(eventId)
                } else {
                    throw NullPointerException("null cannot be cast to non-null type com.soldador.teacherapp.aiInteractive.AIInteractiveActivity")
                }
            }
        }
        val dialog_tv_do_not_save = rootView.findViewById<TextView>(R.id.dialog_tv_do_not_save)
        val dialog_tv_save = rootView.findViewById<TextView>(R.id.dialog_tv_save)
        val ll_stars = rootView.findViewById<FeedbackStarLinearLayoutV4>(R.id.ll_stars)
        val tv_student_name = rootView.findViewById<TextView>(R.id.tv_student_name)
        val student_icon = rootView.findViewById<CircleImageView>(R.id.student_icon)
        if (TextUtils.isEmpty(studentName)) {
            tv_student_name.text = "未识别"
        } else {
            tv_student_name.text = studentName
        }
        ImageLoaderUtils.setImageViewResource(student_icon, studentIcon, R.mipmap.icon_default_head2)
        setCancelable(false)
        // Any star callback enables saving. The callback value is ignored here because the save
        // handler reads ll_stars.stars at click time.
        ll_stars.setListener { value -> dialog_tv_save.isEnabled = true }

        // Dismisses first, then notifies the listener. The listener is force-unwrapped, so it must
        // have been set by init before any click.
        dialog_tv_do_not_save.setOnClickListener {
            dismiss()
            listener!!.onDoNotSave()
            // RandomQuestion and HandUp have their own ids. Event types not matched in this chain
            // log nothing.
            if (eventType != null && eventType == EventListType.SubjectiveQuestion.value) {
                GSStatisticUtil.collectClickLog("JSD_219", "JSD_261")
            } else if (eventType != null && eventType == EventListType.SubjectiveQuestion2.value) {
                GSStatisticUtil.collectClickLog("JSD_219", "JSD_261")
            } else if (eventType != null && eventType == EventListType.RandomQuestion.value) {
                GSStatisticUtil.collectClickLog("JSD_219", "JSD_227")
            } else if (eventType != null && eventType == EventListType.HandUp.value) {
                GSStatisticUtil.collectClickLog("JSD_219", "JSD_230")
            }
        }
        dialog_tv_save.setOnClickListener {
            dismiss()
            // Passes whatever star count the star layout holds at the moment of the click.
            listener!!.onSave(ll_stars.stars)
            if (eventType != null && eventType == EventListType.SubjectiveQuestion.value) {
                GSStatisticUtil.collectClickLog("JSD_219", "JSD_260")
            } else if (eventType != null && eventType == EventListType.SubjectiveQuestion2.value) {
                GSStatisticUtil.collectClickLog("JSD_219", "JSD_260")
            } else if (eventType != null && eventType == EventListType.RandomQuestion.value) {
                GSStatisticUtil.collectClickLog("JSD_219", "JSD_226")
            } else if (eventType != null && eventType == EventListType.HandUp.value) {
                GSStatisticUtil.collectClickLog("JSD_219", "JSD_229")
            }
        }
        return rootView
    }
}
