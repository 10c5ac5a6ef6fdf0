package com.soldador.teacherapp.beikefunction.downloads.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round download progress: a grey rim with a green arc of progress degrees (0 to 360) from the
 * top, clockwise, and the percentage in the middle. Until the first progress arrives, a short bar
 * of barLength degrees spins round the rim to show the download is pending.
 */
public class ProgressWheel extends View {
    private static final int RIM_COLOR = Color.parseColor("#DDDDDD");
    private static final int BAR_COLOR = Color.parseColor("#2CBF5F");
    private static final int TEXT_COLOR = Color.parseColor("#666666");
    private static final int SPIN_STEP = 6;
    private static final long SPIN_FRAME_MS = 16;

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    /** Filled arc in degrees, 0 to 360. */
    private int progress = 0;
    /** Length in degrees of the spinning bar shown before any progress. */
    private int barLength = 60;
    private boolean spinning = true;
    private int spinOffset = 0;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(3 * density);
        rimPaint.setColor(RIM_COLOR);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(3 * density);
        barPaint.setColor(BAR_COLOR);
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * density);
    }

    /**
     * Sets the filled arc in degrees (a share of 360: 90 is a quarter done). Values outside 0..360
     * are clamped. The spinning pending bar stops once progress is set.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(360, progress));
        this.spinning = false;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /** Sets the length in degrees of the pending bar, clamped to 0..360. */
    public void setBarLength(int barLength) {
        this.barLength = Math.max(0, Math.min(360, barLength));
        invalidate();
    }

    public int getBarLength() {
        return barLength;
    }

    /** Done share as a whole percent: 90 degrees gives 25. */
    int getPercent() {
        return progress * 100 / 360;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = barPaint.getStrokeWidth();
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - stroke;
        if (size <= 0) {
            return;
        }
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        bounds.set(left, top, left + size, top + size);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        if (spinning) {
            canvas.drawArc(bounds, spinOffset - 90, barLength, false, barPaint);
            spinOffset = (spinOffset + SPIN_STEP) % 360;
            if (getVisibility() == VISIBLE) {
                postInvalidateDelayed(SPIN_FRAME_MS);
            }
        } else {
            canvas.drawArc(bounds, -90, progress, false, barPaint);
            float textY = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(getPercent() + "%", bounds.centerX(), textY, textPaint);
        }
    }
}
