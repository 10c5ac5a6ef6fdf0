/*
 * Throttles item clicks from a BaseQuickAdapter list. One timer is shared by every row the
 * listener serves, so a click on a different row within a second is also dropped.
 */
package com.soldador.base.utils;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Calendar;

public abstract class NoDoubleItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int postion) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The test is strictly greater-than, so a click exactly 1000 ms after the last forwarded
        // one is ignored.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(adapter, view, postion);
        }
    }

    protected abstract void onNoDoubleClick(BaseQuickAdapter adapter, View v, int position);
}
