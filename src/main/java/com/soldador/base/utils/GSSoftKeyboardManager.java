package com.soldador.base.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a screen's layout to tell when the soft keyboard opens and closes, and how tall it is.
 * The keyboard counts as open while it covers more than a quarter of the window.
 */
public class GSSoftKeyboardManager implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface OnSoftKeyboardShowOrHideListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }

    private final View rootView;
    private final OnSoftKeyboardShowOrHideListener listener;
    private boolean keyboardShown;
    private int softKeyboardHeight;

    /**
     * Starts watching activity's window; listener is told of every open and close.
     */
    public static GSSoftKeyboardManager build(Activity activity, OnSoftKeyboardShowOrHideListener listener) {
        return new GSSoftKeyboardManager(activity.getWindow().getDecorView(), listener);
    }

    private GSSoftKeyboardManager(View rootView, OnSoftKeyboardShowOrHideListener listener) {
        this.rootView = rootView;
        this.listener = listener;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Height in pixels of the keyboard when it last opened; 0 before it has opened.
     */
    public int getSoftKeyboardHeight() {
        return softKeyboardHeight;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int windowHeight = rootView.getRootView().getHeight();
        int covered = windowHeight - visible.bottom;
        boolean shown = covered > windowHeight / 4;
        if (shown && !keyboardShown) {
            keyboardShown = true;
            softKeyboardHeight = covered;
            if (listener != null) {
                listener.onKeyboardShow();
            }
        } else if (!shown && keyboardShown) {
            keyboardShown = false;
            if (listener != null) {
                listener.onKeyboardHide();
            }
        }
    }
}
