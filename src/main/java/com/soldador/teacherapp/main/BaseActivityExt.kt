/*
 * Extension helpers that let any Activity restyle its status bar, let a BaseActivity wire up a
 * shared toolbar and empty-state layout by view id, and route a ResultState to success or error
 * callbacks. The view helpers look up ids with findViewById and use safe calls, so on a layout
 * lacking tvToolbarTitle, ivToolbarClose, emptyText or emptyLayout they do nothing instead of
 * throwing. Both status helpers return early when the window is null.
 */
package com.soldador.teacherapp.main

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.soldador.base.BaseActivity
import com.soldador.baselib.net.base.AppException
import com.soldador.baselib.net.base.ResultState
import com.soldador.teacherapp.R

fun Activity.setTranslucentStatus() {
    val window: Window = window ?: return

    // 清除透明状态栏
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    // Assigning this value replaces every system UI flag already set, so content is laid out under
    // the status bar, which is then drawn transparent.
    window.decorView.systemUiVisibility =
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = Color.TRANSPARENT
}

fun Activity.setWhiteStatus() {
    val window: Window = this.window ?: return

    // 清除透明状态栏
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so on older devices the bar still
    // turns white but without the dark-icon flag.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // 设置状态栏底色白色,黑色字体
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = Color.WHITE
}

fun BaseActivity.setTitleText(titleTextString: String) {
    val titleText = findViewById<TextView>(R.id.tvToolbarTitle)
    titleText?.text = titleTextString
    this.setBackClick()
}

fun BaseActivity.setBackClick() {
    findViewById<ImageView>(R.id.ivToolbarClose)?.setOnClickListener { finish() }
}

fun BaseActivity.setEmptyText(emptyText: String) {
    val titleText = findViewById<TextView>(R.id.emptyText)
    titleText?.text = emptyText
}

fun BaseActivity.showEmptyLayout() {
    findViewById<LinearLayout>(R.id.emptyLayout)?.visibility = View.VISIBLE
}

fun BaseActivity.hideEmptyLayout() {
    findViewById<LinearLayout>(R.id.emptyLayout)?.visibility = View.GONE
}

/**
 * Loading is ignored, and an Error reaches onError only when a handler is passed; otherwise it is
 * dropped silently.
 */
fun <T> BaseActivity.parseState(
    resultState: ResultState<T>,
    onSuccess: (T) -> Unit,
    onError: ((AppException) -> Unit)? = null
) {
    when (resultState) {
        is ResultState.Loading -> {

        }
        is ResultState.Success -> onSuccess(resultState.data)
        is ResultState.Error -> {
            onError?.run { this(resultState.error) }
        }
    }
}
