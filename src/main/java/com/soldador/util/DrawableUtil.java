package com.soldador.util;

import android.graphics.drawable.GradientDrawable;

public class DrawableUtil {

    /**
     * A rectangle filled with color whose corners have radius pixels.
     */
    public static GradientDrawable createShape(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
