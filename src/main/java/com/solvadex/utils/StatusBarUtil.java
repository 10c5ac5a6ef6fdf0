package com.solvadex.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.solvadex.R;

/**
 * Status bar styling for pages whose content reaches up under the status bar.
 */
public class StatusBarUtil {

    /**
     * Lets the page's content run under the status bar, which becomes transparent with a black
     * tint of statusBarAlpha (0 clear .. 255 opaque). needOffsetView, when given, is moved down by
     * the status bar height (once, however often this is called) so it is not covered.
     */
    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.argb(Math.max(0, Math.min(255, statusBarAlpha)), 0, 0, 0));

        if (needOffsetView != null && needOffsetView.getTag(R.id.solvadex_tag_status_bar_offset) == null) {
            ViewGroup.LayoutParams params = needOffsetView.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).topMargin += ViewUtil.getStatusBarHeight();
                needOffsetView.setLayoutParams(params);
                needOffsetView.setTag(R.id.solvadex_tag_status_bar_offset, Boolean.TRUE);
            }
        }
    }

    /**
     * Dark status bar icons and text, for pages with a light top.
     */
    public static void setLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
