/*
 * Builds a bottom sheet dialog from a chainable Builder that holds a layout resource, an optional
 * callback and an outside-touch flag. Builder.apply passes itself to the constructor, whose init
 * block reads those fields once. Changing the Builder afterwards does not affect a dialog that is
 * already built. onCreate then sizes the window to the screen's shorter side and makes the status
 * bar transparent.
 */
package com.soldador.schoolmaster.dialog

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatDelegate

import com.soldador.teacherapp.R
import com.soldador.teacherapp.hy.ACallBack
import com.google.android.material.bottomsheet.BottomSheetDialog

import kotlin.math.min

class BottomDialog(context: Context, builder: Builder) : BottomSheetDialog(context, R.style.flow_dialog) {

    class Builder {
        //dialog的view
        var layoutId: Int = 0
        //回调
        var callBack: ACallBack<AppCompatDelegate>? = null
        //点击外部是否关闭
        var cancel = true

        /**
         * 设置一个布局文件
         *
         * @param layoutId
         * @return
         */
        fun setLayout(layoutId: Int): Builder {
            this.layoutId = layoutId
            return this
        }

        /**
         * 设置相关的点击事件
         *
         * @param callBack
         * @return
         */
        fun setViewEvent(callBack: ACallBack<AppCompatDelegate>): Builder {
            this.callBack = callBack
            return this
        }

        /**
         * 点击边侧外区域是否消失
         *
         * @param cancel
         * @return
         */
        fun setCanceledOnTouchOutside(cancel: Boolean): Builder {
            this.cancel = cancel
            return this
        }

        /**
         * Each call creates a new dialog from the Builder's current values, so one Builder can
         * produce several dialogs.
         */
        fun apply(context: Context): BottomDialog {
            return BottomDialog(context, this)
        }
    }

    init {

        setContentView(builder.layoutId)
        setCanceledOnTouchOutside(builder.cancel)
        //返回的点击事件
        if (builder.callBack != null) {
            // The callback receives the dialog's AppCompatDelegate after the content is set, so it
            // can look up views in the layout and bind events.
            builder.callBack!!.call(delegate)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //宽度取屏幕宽高中的较小值，高度铺满
        val dialogWindow = window
        if (dialogWindow != null) {
            val display = dialogWindow.windowManager.defaultDisplay
            val metrics = DisplayMetrics()
            // On API 17+, getRealMetrics counts the system bars in the full physical size, while
            // getMetrics on older devices can report a smaller area.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealMetrics(metrics)
            } else {
                display.getMetrics(metrics)
            }
            // Width is the shorter screen side, so the sheet keeps the same width in both
            // orientations. For example, 1080x2340 in portrait and 2340x1080 in landscape both
            // give 1080. Height fills the parent.
            dialogWindow.setLayout(min(metrics.widthPixels, metrics.heightPixels), ViewGroup.LayoutParams.MATCH_PARENT)
            //解除状态栏覆盖
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialogWindow.statusBarColor = Color.TRANSPARENT
            }
        }
    }
}
