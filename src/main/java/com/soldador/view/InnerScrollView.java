package com.soldador.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The scrolling front face of a flip card. It scrolls without the enclosing pager or list taking
 * the drag, and while the card shows its back (setBack(true)) it passes every touch to the back
 * face's scroll view, which lies underneath at the same place.
 */
public class InnerScrollView extends ScrollView {

    private boolean back;
    private ScrollView backScrollView;

    public InnerScrollView(Context context) {
        super(context);
    }

    public InnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * true once the card has turned to its back, false when it shows its front again.
     */
    public void setBack(boolean back) {
        this.back = back;
    }

    public void setBackScrollView(ScrollView backScrollView) {
        this.backScrollView = backScrollView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (back && backScrollView != null) {
            return backScrollView.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
