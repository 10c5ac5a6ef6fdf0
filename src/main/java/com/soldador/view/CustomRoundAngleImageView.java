/*
 * Overrides draw rather than onDraw, so one rounded-rectangle clip covers the background, the
 * image and the foreground alike. The constructor reads the radius once from the roundAngleRadius
 * attribute. Without the attribute it falls back to 6dp converted to pixels. The clip path is
 * rebuilt from the current size on every draw.
 */
package com.soldador.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import com.soldador.teacherapp.R;

/**
 * An image view with rounded corners (attribute roundAngleRadius, 6dp unless set); used for
 * picture and video thumbnails. The image and the background are both cut to the rounded shape.
 */
public class CustomRoundAngleImageView extends AppCompatImageView {

    private static final float DEFAULT_RADIUS_DP = 6;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float radius;

    public CustomRoundAngleImageView(Context context) {
        this(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float defaultRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_RADIUS_DP,
                getResources().getDisplayMetrics());
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomRoundAngleImageView, defStyleAttr, 0);
        // getDimension already returns pixels, so only the fallback needs converting from dp.
        radius = a.getDimension(R.styleable.CustomRoundAngleImageView_roundAngleRadius, defaultRadius);
        a.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        // The path follows the current width and height, so it still fits after a resize.
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // Restoring to the saved count drops the clip, so anything drawn later on this canvas is
        // not cut.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
