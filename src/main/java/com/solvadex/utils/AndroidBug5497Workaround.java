package com.solvadex.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * For full-screen pages (translucent status bar) the system does not shrink the page when the soft
 * keyboard opens (Android issue 5497), so inputs at the bottom end up behind the keyboard. This
 * watches the visible area of the window and sets the page's content height to it, so the page
 * ends where the keyboard begins and gets its full height back when the keyboard closes.
 */
public class AndroidBug5497Workaround {

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private final View mChildOfContent;
    private final FrameLayout.LayoutParams mLayoutParams;
    private int mPreviousUsableHeight;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeChildOfContent();
            }
        });
    }

    private void resizeChildOfContent() {
        Rect visible = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(visible);
        // The window reaches from the top of the screen, so the usable height is the bottom edge.
        int usableHeight = visible.bottom;
        if (usableHeight == mPreviousUsableHeight) {
            return;
        }
        int fullHeight = mChildOfContent.getRootView().getHeight();
        int covered = fullHeight - usableHeight;
        if (covered > fullHeight / 4) {
            // The keyboard covers the bottom part.
            mLayoutParams.height = usableHeight;
        } else {
            mLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mChildOfContent.requestLayout();
        mPreviousUsableHeight = usableHeight;
    }
}
