package com.solvadex.utils;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * View helpers of the base library.
 */
public class ViewUtil {

    /**
     * Height of the system status bar in pixels; 20 dp when the system does not say.
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return TypeValue.dp2px(20);
    }

    /**
     * Makes view react to touches up to expandPx pixels outside its bounds on every side. The
     * area is set on the parent once the view is laid out; a parent holds one such area, so the
     * last view set on it wins.
     */
    public static void setTouchDelegate(final View view, final int expandPx) {
        view.post(new Runnable() {
            @Override
            public void run() {
                if (!(view.getParent() instanceof View)) {
                    return;
                }
                Rect rect = new Rect();
                view.getHitRect(rect);
                rect.left -= expandPx;
                rect.top -= expandPx;
                rect.right += expandPx;
                rect.bottom += expandPx;
                ((View) view.getParent()).setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }
}
