/*
 * Stand-in for SmartRefreshLayout v1 (not served by Maven Central): the classic text footer, one line that
 * follows the pull ("上拉加载更多", "释放立即加载", "正在加载...", "加载完成"), or "全部加载完成" once there is
 * no more data.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {
    private final TextView title;
    private boolean loadmoreFinished;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics()));
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(Color.DKGRAY);
        title.setText("上拉加载更多");
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Colour of the text. */
    public ClassicsFooter setAccentColor(int accentColor) {
        title.setTextColor(accentColor);
        return this;
    }

    /** Size of the arrow and progress images; this footer shows text only, so it keeps none. */
    public ClassicsFooter setDrawableSize(float dp) {
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPulling(float percent) {
        if (!loadmoreFinished) {
            title.setText(percent >= 1 ? "释放立即加载" : "上拉加载更多");
        }
    }

    @Override
    public void onStart(RefreshLayout layout) {
        title.setText("正在加载...");
    }

    @Override
    public void onFinish(RefreshLayout layout) {
        if (!loadmoreFinished) {
            title.setText("加载完成");
        }
    }

    @Override
    public void setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
        title.setText(finished ? "全部加载完成" : "上拉加载更多");
    }
}
