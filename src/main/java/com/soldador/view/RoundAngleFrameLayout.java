/*
 * Cuts the layout's whole drawing, background and children, to a rounded rectangle by clipping in
 * draw before the framework paints them. The radius comes from the roundAngleRadius attribute, or
 * else 6dp in pixels. The path is remade from the current size on every draw.
 */
package com.soldador.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.soldador.teacherapp.R;

/**
 * A FrameLayout whose background and children are cut to rounded corners (attribute
 * roundAngleRadius, 6dp unless set).
 */
public class RoundAngleFrameLayout extends FrameLayout {

    private static final float DEFAULT_RADIUS_DP = 6;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float radius;

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float defaultRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_RADIUS_DP,
                getResources().getDisplayMetrics());
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleFrameLayout, defStyleAttr, 0);
        // getDimension already returns pixels, so only the fallback needs converting from dp.
        radius = a.getDimension(R.styleable.RoundAngleFrameLayout_roundAngleRadius, defaultRadius);
        a.recycle();
        // draw() does the clipping, so it must run even without a background.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        // The path is sized from the current width and height, so a resized layout gets a matching
        // shape.
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // Restoring to the saved count lifts the clip once this layout and its children have
        // drawn.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
