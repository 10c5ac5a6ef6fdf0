/*
 * Runs one shared 60-second countdown that ticks once a second and drives a button label. Each
 * tick shows the remaining whole seconds in grey, and finishing re-enables the button with a retry
 * label. setTt must be called before start, since both callbacks write to the button.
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
public class MyCount extends CountDownTimer {
    private static MyCount instance = new MyCount(60 * 1000, 1000);
     Button tt = null;
    private long millisUntilFinished;
    /**
     * True until the first tick and again after onFinish, so callers can tell whether a countdown
     * is running.
     */
    private boolean isFinish = true;

    private MyCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public TextView getTt() {
        return tt;
    }

    public void setTt(Button tt) {
        this.tt = tt;
    }

    public static MyCount getInstance() {
        return instance;
    }

    @Override
    public void onFinish() {
        isFinish = true;
        tt.setEnabled(true);
        tt.setText("重新获取");
        tt.setTextColor(Color.parseColor("#D9000000"));
    }

    /**
     * 剩余倒计时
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
        // Integer division drops the fraction, so 59,400 ms remaining shows as 59s.
        tt.setText(millisUntilFinished / 1000 + "s");
    }

}
