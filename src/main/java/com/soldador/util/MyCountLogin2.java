/*
 * Provides a third independent singleton countdown of 60 seconds in one-second steps, driving
 * whichever button setTt attached last. isFinish and the stored remaining time let callers resume
 * the display or check whether counting is still in progress.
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
public class MyCountLogin2 extends CountDownTimer {
    private static MyCountLogin2 instance = new MyCountLogin2(60 * 1000, 1000);
    Button tt = null;
    /**
     * Starts true so that a countdown that has never run reads as finished.
     */
    private boolean isFinish = true;
    private long millisUntilFinished;

    private MyCountLogin2(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public TextView getTt() {
        return tt;
    }

    public void setTt(Button tt) {
        this.tt = tt;
    }

    public static MyCountLogin2 getInstance() {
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
        // Shows whole seconds only, so 1,800 ms remaining reads as 1s.
        tt.setTextColor(Color.parseColor("#9EA9B6"));
        tt.setText(millisUntilFinished / 1000 + "s");
    }

}
