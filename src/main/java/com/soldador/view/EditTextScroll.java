package com.soldador.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A multi-line EditText inside a scrolling page: while a finger drags over it and its text can
 * scroll, the text scrolls instead of the page.
 */
public class EditTextScroll extends EditText {

    public EditTextScroll(Context context) {
        super(context);
    }

    public EditTextScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getParent() != null) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                getParent().requestDisallowInterceptTouchEvent(false);
            } else if (canScrollVertically(1) || canScrollVertically(-1)) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onTouchEvent(event);
    }
}
