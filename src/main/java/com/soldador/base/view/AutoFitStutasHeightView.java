/*
 * View whose height is forced to the cached status bar height, so a layout can reserve space equal
 * to the status bar.
 */
package com.soldador.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.soldador.base.utils.ViewUtil;

/**
 * 描述：
 * 1.动态设置 状态栏的高度.
 */

public class AutoFitStutasHeightView extends View {


    /**
     * Set by the attribute-set constructor, which is the one XML inflation uses.
     */
    private int statusBarHeight;

    public AutoFitStutasHeightView(Context context) {
        super(context);
    }

    public AutoFitStutasHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        /**
         * 获取状态栏高度，否则设置title 状态栏高度为0。
         */
        statusBarHeight = ViewUtil.getStatusBarHeight();
    }

    public AutoFitStutasHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final ViewGroup.LayoutParams layoutParams= getLayoutParams();
        layoutParams.height = statusBarHeight;
        setLayoutParams(layoutParams);
    }


}
