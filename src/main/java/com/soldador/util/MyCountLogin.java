/*
 * Keeps its own static 60-second countdown with one-second ticks, separate from the other timer
 * classes, so its state is not shared with them. Ticks show the remaining whole seconds on the
 * attached button, and onFinish re-enables the button with a retry label. setTt must come before
 * start.
 */
package com.soldador.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.TextView;

/**
 * timer倒数类
 *
 */
public class MyCountLogin extends CountDownTimer {
    private static MyCountLogin instance = new MyCountLogin(60 * 1000, 1000);
    Button tt = null;

    private boolean isFinish = true;
    /**
     * Holds the last value passed to onTick, read through getTickmillisUntilFinished; onFinish
     * does not reset it.
     */
    private long millisUntilFinished;

    private MyCountLogin(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public TextView getTt() {
        return tt;
    }

    public void setTt(Button tt) {
        this.tt = tt;
    }

    public static MyCountLogin getInstance() {
        return instance;
    }

    @Override
    public void onFinish() {
        isFinish = true;
        // Only onFinish changes the enabled state here; disabling the button when counting starts
        // is up to the caller.
        tt.setEnabled(true);
        tt.setText("重新获取");
        tt.setTextColor(Color.parseColor("#D9000000"));
    }

    /**
     * 获取剩余倒计时
     */
    public long getTickmillisUntilFinished() {
        return millisUntilFinished;
    }

    public boolean isFinish() {
        return isFinish;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        isFinish = false;
        this.millisUntilFinished = millisUntilFinished;
        tt.setTextColor(Color.parseColor("#9EA9B6"));
        tt.setText(millisUntilFinished / 1000 + "s");
    }

}
