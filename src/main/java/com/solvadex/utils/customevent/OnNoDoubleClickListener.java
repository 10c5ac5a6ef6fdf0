package com.solvadex.utils.customevent;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that lets one click through and drops further clicks until the interval has
 * passed since that click (1000 ms unless given), so a quick double tap does not run the action
 * twice.
 */
public abstract class OnNoDoubleClickListener implements View.OnClickListener {

    public static final int DEFAULT_INTERVAL = 1000;

    private final long mInterval;
    private long mLastClickTime = -1;

    public OnNoDoubleClickListener() {
        this(DEFAULT_INTERVAL);
    }

    /**
     * @param interval milliseconds after a handled click during which clicks are dropped
     */
    public OnNoDoubleClickListener(int interval) {
        mInterval = interval;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (mLastClickTime < 0 || now - mLastClickTime >= mInterval) {
            mLastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
