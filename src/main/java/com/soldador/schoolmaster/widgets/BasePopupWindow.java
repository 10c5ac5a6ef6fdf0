package com.soldador.schoolmaster.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A focusable PopupWindow that closes on an outside touch, sized to its content until the caller
 * sets a width or height, and that keeps the context it was made with.
 */
public class BasePopupWindow extends PopupWindow {

    private final Context mContext;

    public BasePopupWindow(Context context) {
        super(context);
        mContext = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // a background is what lets an outside touch dismiss the window
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public Context getContext() {
        return mContext;
    }
}
