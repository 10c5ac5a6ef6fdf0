/*
 * Draws a score gauge in onDraw. A square of the smaller padded side is centred in the view, and a
 * grey 270-degree track is stroked inside it. A blue arc with the same start then covers score/100
 * of that sweep. setScore stores the value and invalidates, so the next draw shows it.
 */
package com.soldador.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A score gauge: a 270-degree grey track open at the bottom, filled clockwise in proportion to a
 * score out of 100. A negative score (not submitted) shows the track alone.
 */
public class ArcProgressView extends View {

    /**
     * Android angles run clockwise from three o'clock, so 135 starts at lower left and a 270 sweep
     * ends at lower right, leaving the bottom quarter open.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;
    private static final int MAX_SCORE = 100;
    private static final int TRACK_COLOR = Color.parseColor("#F0F1F5");
    private static final int PROGRESS_COLOR = Color.parseColor("#1C9FFF");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final float strokeWidth;
    /**
     * Stays -1 until setScore is called, so the gauge starts as a bare track.
     */
    private int score = -1;

    public ArcProgressView(Context context) {
        this(context, null);
    }

    public ArcProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
    }

    /**
     * Scores above 100 fill the whole arc; a negative score empties it.
     */
    public void setScore(int score) {
        this.score = score;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // The view is too small to hold the stroke, and the inset rectangle would have no positive
        // size.
        if (size <= strokeWidth) {
            return;
        }
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f + strokeWidth / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f + strokeWidth / 2f;
        // Insetting by half the stroke keeps the round-capped line inside the square; size 100
        // with stroke 4 gives a 96-wide oval.
        arcBounds.set(left, top, left + size - strokeWidth, top + size - strokeWidth);
        paint.setColor(TRACK_COLOR);
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, paint);
        if (score > 0) {
            paint.setColor(PROGRESS_COLOR);
            // Score 45 sweeps 270 * 45 / 100 = 121.5 degrees; 150 is capped at 100 for the full
            // 270.
            canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE * Math.min(score, MAX_SCORE) / MAX_SCORE, false, paint);
        }
    }
}
