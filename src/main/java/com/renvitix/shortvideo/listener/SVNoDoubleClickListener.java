/*
 * Click listener that forwards to onNoDoubleClick only those clicks arriving more than
 * MIN_CLICK_DELAY_TIME ms after the last forwarded one.
 */
package com.renvitix.shortvideo.listener;

import android.view.View;

import java.util.Calendar;

/**
 *防止快速点击工具类
 */
public abstract class SVNoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 2000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Rejected clicks don't move the timer, and the first click always passes because
        // lastClickTime starts at 0.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
