/*
 * A RecyclerView that turns off the SwipeRefreshLayout three parents above it from finger-down
 * until the gesture ends or is cancelled. This keeps a drag inside the list from also starting a
 * pull-to-refresh.
 */
package com.soldador.teacherapp.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SmoothRecyclerView extends RecyclerView {
    public SmoothRecyclerView(Context context) {
        super(context);
    }

    public SmoothRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Disables the enclosing pull-to-refresh while a touch is in progress
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The view must sit exactly three levels below a SwipeRefreshLayout; any other nesting
        // fails this cast.
        SwipeRefreshLayout layout = ((SwipeRefreshLayout) getParent().getParent().getParent());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                layout.setEnabled(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                layout.setEnabled(true);
                break;
            default:
                break;
        }
        // The event still reaches RecyclerView, so its own scrolling is unchanged.
        return super.dispatchTouchEvent(ev);
    }
}
