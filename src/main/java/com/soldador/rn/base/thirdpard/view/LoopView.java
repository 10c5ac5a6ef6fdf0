package com.soldador.rn.base.thirdpard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Wheel picker: a column of text items scrolled by dragging or flinging; the item under the two
 * lines in the middle is the selected one. When the wheel stops it snaps onto the nearest item
 * and tells the listener. With loop on (the default) the items repeat endlessly; with it off the
 * wheel stops at the first and last item.
 *
 * Scroll state is totalScrollY, in px from the initial position (positive = items moved up).
 * Animations (fling, snapping with SmoothScrollTimerTask) run on a scheduler thread and ask the
 * main thread through handler: WHAT_INVALIDATE to redraw, WHAT_SMOOTH_SCROLL to snap after a
 * fling, WHAT_ITEM_SELECTED once snapped.
 */
public class LoopView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int index, String item);
    }

    static final int WHAT_INVALIDATE = 1000;
    static final int WHAT_SMOOTH_SCROLL = 1000 * 2;
    static final int WHAT_ITEM_SELECTED = 1000 * 3;

    private static final int VISIBLE_COUNT = 7;
    private static final long FRAME_MS = 10;

    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_INVALIDATE:
                    invalidate();
                    break;
                case WHAT_SMOOTH_SCROLL:
                    smoothScroll();
                    break;
                case WHAT_ITEM_SELECTED:
                    onItemSelected();
                    break;
            }
        }
    };

    /** Written by the scheduler tasks and read when drawing. */
    volatile int totalScrollY;

    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private volatile ScheduledFuture<?> future;
    private final GestureDetector gestureDetector;
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private List<String> items = new ArrayList<>();
    private int initPosition;
    private boolean loop = true;
    private int itemHeight;
    private OnItemSelectedListener listener;
    private volatile boolean flinging;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outerPaint.setColor(Color.parseColor("#AFAFAF"));
        outerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(Color.parseColor("#313131"));
        centerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#D5D5D5"));
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        setTextSize(16);

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                cancelFuture();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                totalScrollY = clamp(totalScrollY + (int) distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startFling(velocityY);
                return true;
            }
        });
    }

    /** Text size in sp; the row height follows it. */
    public void setTextSize(float sp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        outerPaint.setTextSize(px);
        centerPaint.setTextSize(px * 1.1f);
        itemHeight = Math.max(1, (int) (px * 2.4f));
        requestLayout();
        invalidate();
    }

    public void setItems(List<String> items) {
        cancelFuture();
        this.items = items == null ? new ArrayList<String>() : new ArrayList<>(items);
        if (initPosition >= this.items.size()) {
            initPosition = 0;
        }
        totalScrollY = 0;
        invalidate();
    }

    public List<String> getItems() {
        return items;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        invalidate();
    }

    /** Shows the item at index as selected, without telling the listener. */
    public void setSelectedIndex(int index) {
        cancelFuture();
        initPosition = items.isEmpty() ? 0 : Math.max(0, Math.min(items.size() - 1, index));
        totalScrollY = 0;
        invalidate();
    }

    /** Index of the item nearest to the middle, or -1 with no items. */
    public int getSelectedIndex() {
        if (items.isEmpty()) {
            return -1;
        }
        int steps = Math.round((float) totalScrollY / itemHeight);
        int index = initPosition + steps;
        if (loop) {
            return floorMod(index, items.size());
        }
        return Math.max(0, Math.min(items.size() - 1, index));
    }

    public String getSelectedItem() {
        int index = getSelectedIndex();
        return index < 0 ? null : items.get(index);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Stops the running fling or snap, if any. */
    void cancelFuture() {
        ScheduledFuture<?> running = future;
        if (running != null) {
            running.cancel(true);
            future = null;
        }
        flinging = false;
    }

    /** Starts snapping onto the nearest item. */
    void smoothScroll() {
        cancelFuture();
        int offset = floorMod(totalScrollY, itemHeight);
        int move = offset > itemHeight / 2 ? itemHeight - offset : -offset;
        future = obtainExecutor().scheduleWithFixedDelay(new SmoothScrollTimerTask(this, move), 0, FRAME_MS, TimeUnit.MILLISECONDS);
    }

    private void startFling(float velocityY) {
        cancelFuture();
        flinging = true;
        future = obtainExecutor().scheduleWithFixedDelay(new FlingTask(velocityY), 0, FRAME_MS, TimeUnit.MILLISECONDS);
    }

    /** The scheduler, started again if it was shut down when the view was detached. */
    private ScheduledExecutorService obtainExecutor() {
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        return executor;
    }

    private void onItemSelected() {
        if (listener != null && !items.isEmpty()) {
            int index = getSelectedIndex();
            listener.onItemSelected(index, items.get(index));
        }
    }

    private int clamp(int scrollY) {
        if (loop || items.isEmpty()) {
            return scrollY;
        }
        int min = -initPosition * itemHeight;
        int max = (items.size() - 1 - initPosition) * itemHeight;
        return Math.max(min, Math.min(max, scrollY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flinging) {
            smoothScroll();
        }
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight * VISIBLE_COUNT, heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
        if (items.isEmpty()) {
            return;
        }

        int scrollY = totalScrollY;
        int firstIndex = initPosition + floorDiv(scrollY, itemHeight);
        int offset = floorMod(scrollY, itemHeight);
        int half = (int) Math.ceil(getHeight() / 2f / itemHeight) + 1;
        for (int k = -half; k <= half; k++) {
            int index = firstIndex + k;
            if (loop) {
                index = floorMod(index, items.size());
            } else if (index < 0 || index >= items.size()) {
                continue;
            }
            float itemCenter = centerY + k * itemHeight - offset;
            float distance = Math.abs(itemCenter - centerY);
            boolean center = distance < itemHeight / 2f;
            Paint paint = center ? centerPaint : outerPaint;
            // Items fade towards the edges.
            float fade = Math.max(0f, 1f - distance / (getHeight() / 2f + itemHeight));
            paint.setAlpha((int) (255 * (center ? 1f : fade)));
            Paint.FontMetrics metrics = paint.getFontMetrics();
            float baseline = itemCenter - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(items.get(index), centerX, baseline, paint);
        }
    }

    /** Math.floorMod / floorDiv arrive on Android only with API 24. */
    private static int floorMod(int value, int divisor) {
        int mod = value % divisor;
        return mod < 0 ? mod + divisor : mod;
    }

    private static int floorDiv(int value, int divisor) {
        return (value - floorMod(value, divisor)) / divisor;
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelFuture();
        handler.removeCallbacksAndMessages(null);
        executor.shutdownNow();
        super.onDetachedFromWindow();
    }

    /**
     * Carries on a fling: moves by the velocity each frame while friction slows it, then asks
     * for the snap onto the nearest item. Without loop it stops at the ends.
     */
    private class FlingTask implements Runnable {
        private float velocity;
        private boolean done;

        FlingTask(float velocityY) {
            this.velocity = velocityY;
        }

        @Override
        public void run() {
            if (done) {
                return;
            }
            if (Math.abs(velocity) < 100f) {
                stop();
                return;
            }
            int wanted = totalScrollY - (int) (velocity * FRAME_MS / 1000f);
            int allowed = clamp(wanted);
            totalScrollY = allowed;
            handler.sendEmptyMessage(WHAT_INVALIDATE);
            if (allowed != wanted) {
                stop();
                return;
            }
            velocity *= 0.95f;
        }

        /** The snap (on the main thread) cancels this task; until then it does nothing more. */
        private void stop() {
            done = true;
            flinging = false;
            handler.sendEmptyMessage(WHAT_SMOOTH_SCROLL);
        }
    }
}
