package com.soldador.base

import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup

/**
 * Shows the dialog as a full-width, transparent panel anchored to the bottom of the screen.
 */
fun Dialog.setupDialogAttributesByBottom(initBlock: () -> Unit) {
    window?.decorView?.setPadding(0, 0, 0, 0)
    // initBlock runs before the window attributes are applied, so it can set the content view
    // first.
    initBlock()
    // Set after initBlock, so this overrides any cancelable setting made there.
    setCancelable(true)
    window?.setBackgroundDrawableResource(android.R.color.transparent)
    val params = window?.attributes
    params?.gravity = Gravity.BOTTOM
    params?.width = ViewGroup.LayoutParams.MATCH_PARENT
    params?.height  = ViewGroup.LayoutParams.WRAP_CONTENT
    window?.attributes = params
}
