// Stand-in for MPAndroidChart's PieChart (com.github.PhilJay:MPAndroidChart, not served by Maven
// Central): a view that draws its PieData as a pie, first slice at the rotation angle and going
// clockwise, with a hole and a translucent ring around it, the value texts, an optional legend
// below, a slice moved out when highlighted (by tap or highlightValues), and rotation by dragging.
// Entries here carry no labels, so the entry-label settings are only kept; there is no centre
// text and no fling after a drag.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * This stub extends View directly, while the library's PieChart comes down from its Chart class,
 * which extends ViewGroup.
 */
public class PieChart extends View {

    private PieData data;
    /**
     * Only handed out by getDescription; onDraw never draws it, while the library's chart draws
     * the description text whenever it is enabled.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private boolean usePercentValues;
    /** Extra space around the pie, in dp: left, top, right, bottom. */
    private final float[] extraOffsets = new float[4];
    private float dragDecelerationFrictionCoef = 0.9f;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadiusPercent = 50f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadiusPercent = 55f;
    private boolean drawEntryLabels = true;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    private boolean drawCenterText = true;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean highlightPerTap = true;
    private int highlighted = -1;
    /** Animation progress, 0 to 1; the slices' angles are drawn scaled by it. */
    private float phase = 1f;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float lastTouchAngle;
    private float downX;
    private float downY;
    private boolean moved;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(PieData data) {
        this.data = data;
        highlighted = -1;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Value texts show each slice's share of the total, in percent. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    /** Kept only: a drag here stops when the finger is lifted. */
    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** In percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadiusPercent = percent;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float sizeSp) {
        entryLabelTextSize = sizeSp;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        // The angle is stored as given. The library also keeps a copy brought into 0 to 360. Here
        // drawArc takes any angle, and tap() folds the difference back into 0 to 360 itself.
        rotationAngle = angle;
        invalidate();
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    /** Moves out the slice of the first given entry; null or empty moves none. */
    public void highlightValues(PieEntry[] entries) {
        // The library's highlightValues takes Highlight objects. This stub takes entries and looks
        // up the first one with List.indexOf, so an entry that is not in the set leaves nothing
        // highlighted (-1).
        highlighted = -1;
        if (entries != null && entries.length > 0 && data != null) {
            highlighted = data.getDataSet().getEntries().indexOf(entries[0]);
        }
        invalidate();
    }

    /** Grows the slices from nothing to their full angles in {@code durationMillis}. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        phase = 0f;
        animator.start();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    private float legendHeight() {
        return legend.isEnabled() && data != null ? sp(12) * 2 : 0;
    }

    private float centerX() {
        float left = getPaddingLeft() + dp(extraOffsets[0]);
        float right = getWidth() - getPaddingRight() - dp(extraOffsets[2]);
        return (left + right) / 2;
    }

    private float centerY() {
        float top = getPaddingTop() + dp(extraOffsets[1]);
        float bottom = getHeight() - getPaddingBottom() - dp(extraOffsets[3]) - legendHeight();
        return (top + bottom) / 2;
    }

    private float radius() {
        float w = getWidth() - getPaddingLeft() - getPaddingRight() - dp(extraOffsets[0]) - dp(extraOffsets[2]);
        float h = getHeight() - getPaddingTop() - getPaddingBottom() - dp(extraOffsets[1]) - dp(extraOffsets[3]) - legendHeight();
        float shift = data == null ? 0 : dp(data.getDataSet().getSelectionShift());
        return Math.max(0, Math.min(w, h) / 2 - shift);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float sum = data.getYValueSum();
        float cx = centerX();
        float cy = centerY();
        float r = radius();
        if (sum <= 0 || r <= 0) {
            drawLegend(canvas, set);
            return;
        }
        float gap = (float) Math.toDegrees(dp(set.getSliceSpace()) / r);
        float angle = rotationAngle;
        slicePaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getValue() / sum * 360f * phase;
            float dx = 0;
            float dy = 0;
            if (i == highlighted) {
                double mid = Math.toRadians(angle + sweep / 2);
                dx = (float) Math.cos(mid) * dp(set.getSelectionShift());
                dy = (float) Math.sin(mid) * dp(set.getSelectionShift());
            }
            oval.set(cx - r + dx, cy - r + dy, cx + r + dx, cy + r + dy);
            slicePaint.setColor(set.getColor(i));
            if (sweep > 0) {
                float drawn = entries.size() > 1 ? Math.max(0, sweep - gap) : sweep;
                canvas.drawArc(oval, angle + (sweep - drawn) / 2, drawn, true, slicePaint);
            }
            angle += sweep;
        }
        if (drawHole) {
            slicePaint.setColor(transparentCircleColor);
            slicePaint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, r * transparentCircleRadiusPercent / 100f, slicePaint);
            slicePaint.setColor(holeColor);
            canvas.drawCircle(cx, cy, r * holeRadiusPercent / 100f, slicePaint);
        }
        drawValues(canvas, entries, sum, cx, cy, r);
        drawLegend(canvas, set);
    }

    private void drawValues(Canvas canvas, List<PieEntry> entries, float sum, float cx, float cy, float r) {
        if (Color.alpha(data.getValueTextColor()) == 0) {
            return;
        }
        textPaint.setColor(data.getValueTextColor());
        textPaint.setTextSize(sp(data.getValueTextSize()));
        float inner = drawHole ? r * holeRadiusPercent / 100f : 0;
        float at = (inner + r) / 2;
        float angle = rotationAngle;
        for (PieEntry e : entries) {
            float sweep = e.getValue() / sum * 360f * phase;
            double mid = Math.toRadians(angle + sweep / 2);
            float value = usePercentValues ? e.getValue() / sum * 100f : e.getValue();
            String text = data.getValueFormatter() != null ? data.getValueFormatter().getFormattedValue(value) : String.valueOf(value);
            canvas.drawText(text, cx + (float) Math.cos(mid) * at, cy + (float) Math.sin(mid) * at + textPaint.getTextSize() / 3, textPaint);
            angle += sweep;
        }
    }

    private void drawLegend(Canvas canvas, PieDataSet set) {
        if (!legend.isEnabled()) {
            return;
        }
        float size = sp(12);
        float x = getPaddingLeft() + dp(extraOffsets[0]);
        float y = getHeight() - getPaddingBottom() - dp(extraOffsets[3]) - size * 1.5f;
        for (int i = 0; i < set.getEntries().size(); i++) {
            slicePaint.setColor(set.getColor(i));
            canvas.drawRect(x, y, x + size, y + size, slicePaint);
            x += size * 1.3f;
        }
        if (set.getLabel() != null) {
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(size);
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(set.getLabel(), x + size / 2, y + size, textPaint);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    private float touchAngle(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - centerY(), x - centerX()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                lastTouchAngle = touchAngle(event.getX(), event.getY());
                if (rotationEnabled && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                    moved = true;
                }
                if (rotationEnabled && moved) {
                    float now = touchAngle(event.getX(), event.getY());
                    rotationAngle = (rotationAngle + now - lastTouchAngle + 360f) % 360f;
                    lastTouchAngle = now;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved && highlightPerTap) {
                    tap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    /** Highlights the tapped slice, or clears the highlight when it is tapped again or the tap misses. */
    private void tap(float x, float y) {
        int index = -1;
        float r = radius();
        float distance = (float) Math.hypot(x - centerX(), y - centerY());
        float sum = data == null ? 0 : data.getYValueSum();
        if (sum > 0 && distance <= r && (!drawHole || distance >= r * holeRadiusPercent / 100f)) {
            float at = ((touchAngle(x, y) - rotationAngle) % 360f + 360f) % 360f;
            float start = 0;
            List<PieEntry> entries = data.getDataSet().getEntries();
            for (int i = 0; i < entries.size(); i++) {
                float sweep = entries.get(i).getValue() / sum * 360f;
                if (at >= start && at < start + sweep) {
                    index = i;
                    break;
                }
                start += sweep;
            }
        }
        highlighted = index == highlighted ? -1 : index;
        invalidate();
    }
}
