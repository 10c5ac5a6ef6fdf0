/*
 * Stand-in for SmartRefreshLayout v1 (not served by Maven Central): the classic text header, a title that
 * follows the pull ("下拉可以刷新", "释放立即刷新", "正在刷新...", "刷新完成") over the time of the last
 * update. The time shown is the one set, or the end of the last refresh.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows text only: unlike the library's ClassicsHeader, which also draws an arrow and a progress
 * image, this stub adds just the title and the last-update line.
 */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    private final TextView title;
    private final TextView lastUpdate;
    private Date lastUpdateTime;
    private DateFormat timeFormat = new SimpleDateFormat("上次更新 M-d HH:mm", Locale.CHINA);

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics()));
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(Color.DKGRAY);
        title.setText("下拉可以刷新");
        lastUpdate = new TextView(context);
        lastUpdate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        lastUpdate.setTextColor(Color.GRAY);
        lastUpdate.setVisibility(GONE);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(lastUpdate, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ClassicsHeader setLastUpdateTime(Date time) {
        lastUpdateTime = time;
        showLastUpdate();
        return this;
    }

    public ClassicsHeader setTimeFormat(DateFormat format) {
        timeFormat = format;
        showLastUpdate();
        return this;
    }

    /** Colour of the texts. */
    public ClassicsHeader setAccentColor(int accentColor) {
        title.setTextColor(accentColor);
        lastUpdate.setTextColor(accentColor);
        return this;
    }

    private void showLastUpdate() {
        if (lastUpdateTime != null) {
            lastUpdate.setText(timeFormat.format(lastUpdateTime));
            lastUpdate.setVisibility(VISIBLE);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPulling(float percent) {
        title.setText(percent >= 1 ? "释放立即刷新" : "下拉可以刷新");
    }

    @Override
    public void onStart(RefreshLayout layout) {
        title.setText("正在刷新...");
    }

    @Override
    public void onFinish(RefreshLayout layout) {
        title.setText("刷新完成");
        setLastUpdateTime(new Date());
    }
}
