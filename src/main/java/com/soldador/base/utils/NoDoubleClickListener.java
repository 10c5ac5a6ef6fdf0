/*
 * Throttles clicks so a subclass's onNoDoubleClick runs at most once per MIN_CLICK_DELAY_TIME
 * milliseconds for each listener instance.
 */
package com.soldador.base.utils;

import android.view.View;

import java.util.Calendar;

public abstract class NoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Dropped clicks do not reset the timer. Clicks at t, t+600 and t+1100 ms forward only the
        // first and the third.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(view);
        }
    }

    protected abstract void onNoDoubleClick(View view);
}
