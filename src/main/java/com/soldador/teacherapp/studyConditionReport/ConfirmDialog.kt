/*
 * A bottom-anchored dialog that inflates either a layout given by the caller or a default one, and
 * wires its cancel, confirm and discard views to one of two listener types. The constructor taking
 * ShouldSaveListener2 sets up the window itself with a transparent background, bottom gravity and
 * cancelable on. The other two constructors wrap their setup in setupDialogAttributesByBottom.
 * Views missing from the layout are skipped, so a layout without tvDiscard simply has no discard
 * action. Only cancel dismisses the dialog; confirm and discard pass the dialog to the listener,
 * which must close it.
 */
package com.soldador.teacherapp.studyConditionReport

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.soldador.base.setupDialogAttributesByBottom
import com.soldador.teacherapp.R

/**
 * 是否保存对话框
 */

class ConfirmDialog : Dialog {

    private var listener: ShouldSaveListener? = null
    private var listener2: ShouldSaveListener2? = null
    /**
     * -1 means no custom layout, so prepareContentView falls back to the default layout.
     */
    private var resId = -1 //膨胀布局文件
    private lateinit var activity: Activity

    interface ShouldSaveListener {
        fun onConfirm(dialog: ConfirmDialog)
        fun onCancel()
    }

    interface ShouldSaveListener2 {
        fun onConfirm(dialog: ConfirmDialog)
        fun onCancel()
        fun onDiscard(dialog: ConfirmDialog)
    }

    /**
     * resId must be assigned before prepareContentView runs, because that method reads it to
     * choose the layout.
     */
    constructor(context: Activity, listener: ShouldSaveListener2, resId: Int) : super(context) {
        this.activity = context
        this.resId = resId
        setContentView(prepareContentView())
        setCancelable(true)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window.setGravity(Gravity.BOTTOM)
        this.listener2 = listener
    }

    /**
     * resId stays -1 here, so the default layout is inflated.
     */
    constructor(context: Activity, listener: ShouldSaveListener) : super(context) {
        setupDialogAttributesByBottom {
            activity = context
            setContentView(prepareContentView())
            this@ConfirmDialog.listener = listener
        }
    }

    constructor(context: Activity, listener: ShouldSaveListener, resId: Int) : super(context) {
        setupDialogAttributesByBottom {
            activity = context
            this@ConfirmDialog.resId = resId
            setContentView(prepareContentView())
            this@ConfirmDialog.listener = listener
        }
    }

    private fun prepareContentView(): View {
        val view =
                if (resId != -1) {
                    LayoutInflater.from(context).inflate(resId, null, true)
                } else {
                    LayoutInflater.from(context).inflate(R.layout.dialog_practice_delete, null, true)
                }

        val tvCancel: TextView? = view.findViewById(R.id.tvCancel)
        val tvConfirm: TextView? = view.findViewById(R.id.tvConfirm)
        val tvDiscard: TextView? = view.findViewById(R.id.tvDiscard)

        // Each constructor sets only one of listener and listener2, so at most one callback fires
        // per click.
        tvConfirm?.let {
            it.setOnClickListener {
                listener?.onConfirm(this)
                listener2?.onConfirm(this)
            }
        }
        // Discard only reaches ShouldSaveListener2, so dialogs built with ShouldSaveListener
        // ignore a tvDiscard view.
        tvDiscard?.let {
            it.setOnClickListener {
                listener2?.onDiscard(this)
            }
        }
        tvCancel?.let {
            it.setOnClickListener {
                // Dismisses before notifying, so the listener runs with the dialog already closed.
                dismiss()
                listener?.onCancel()
                listener2?.onCancel()
            }
        }

        return view
    }
}
