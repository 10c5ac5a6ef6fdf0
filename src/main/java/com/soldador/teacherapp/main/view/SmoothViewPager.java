/*
 * A ViewPager that turns off the SwipeRefreshLayout three parents above it from finger-down until
 * the gesture ends or is cancelled. This keeps a drag between pages from also starting a
 * pull-to-refresh.
 */
package com.soldador.teacherapp.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.soldador.teacher.base.utils.LogUtil;

public class SmoothViewPager extends ViewPager {

    public SmoothViewPager(Context context) {
        super(context);
    }

    public SmoothViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Disables the enclosing pull-to-refresh while a touch is in progress
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The pager must sit exactly three levels below a SwipeRefreshLayout; any other nesting
        // fails this cast.
        SwipeRefreshLayout layout = ((SwipeRefreshLayout) getParent().getParent().getParent());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                layout.setEnabled(false);
                LogUtil.i("InnerScrollView=ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                layout.setEnabled(true);
                break;
            default:
                break;
        }
        // Paging still gets every event; only the refresh layout is toggled.
        return super.dispatchTouchEvent(ev);
    }
}
