/*
 * Animates a stroke that traces the outline of a stadium shape, two straight edges joined by
 * semicircles, over a set number of seconds. anaDataNode splits the total time into five segment
 * times in proportion to each segment's length, and a ValueAnimator drives offset from 0 to that
 * total. drawView finds the segment that contains offset, draws the finished segments whole
 * through the chained drawOne to drawFour, and draws the current segment partially. initSize must
 * run before drawing because it builds the segment table. Progress and stop events go to an
 * optional listener.
 */
package com.soldador.view.voice.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.soldador.view.voice.iface.OnVoiceProgressListener;
import com.soldador.view.voice.status.TYPE;
import com.solvadex.base.view.BaseDrawView;
import com.solvadex.utils.TypeValue;

/**
 * 录音的进度条
 */

public class VoiceProgressView extends BaseDrawView {
    private PointF middlePosition = new PointF();
    private Paint mPaint;
    private int lineWidth;              //线条的宽度
    private int width;                  //控件的宽度
    private int height;                 //控件的高度
    /**
     * Seconds spent on each segment in drawing order: right half of the top edge, right arc,
     * bottom edge, left arc, left half of the top edge; together they sum to mTotal.
     */
    private float[] nodes;              //记录分割点
    private float r;                    //半径
    /**
     * Outline length in pixels; offset / mTotal * totalLength converts elapsed seconds into a
     * distance along the path.
     */
    private float totalLength;
    private int mTotal = 20;            //默认总的动画时间变量
    private float offset = 0;
    private int innerWidth;
    private int innerHeight;
    private ValueAnimator mValueAnimator;
    private OnVoiceProgressListener mOnVoiceProgressListener;

    public VoiceProgressView(Context context) {
        super(context);
    }

    public VoiceProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        //需要dp
        lineWidth = TypeValue.dp2px(4.0f);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#92C94A"));
        mPaint.setAlpha(150);
        mPaint.setStrokeWidth(lineWidth);

        // Placeholder range; setTotal below replaces it with 0..mTotal, so setTotal must run after
        // the animator exists.
        mValueAnimator = ValueAnimator.ofFloat(0);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                if (mOnVoiceProgressListener != null)
                    mOnVoiceProgressListener.onProgress(offset);
                invalidate();
                // On the last frame offset equals mTotal; stop then zeros offset and, since the
                // animator is still running inside this callback, reports onStop.
                if (offset == mTotal)
                    stop();
            }
        });
        setTotal(20);
    }

    @Override
    protected void drawView(Canvas canvas) {
        if (0 <= offset && offset < getLastNodeTotal(0)) {
            canvas.drawLine(
                    middlePosition.x,
                    lineWidth / 2,
                    middlePosition.x + offset / mTotal * totalLength,
                    lineWidth / 2,
                    mPaint);
        } else if (getLastNodeTotal(0) <= offset && offset < getLastNodeTotal(1)) {
            drawOne(canvas);
            RectF bounds = new RectF();
            bounds.left = width - r * 2 - lineWidth * 1.5f;
            bounds.top = 0 + lineWidth / 2;
            bounds.right = width - lineWidth / 2;
            bounds.bottom = height - lineWidth / 2;
            // The right arc starts at the top (-90 degrees) and sweeps clockwise by the elapsed
            // share of nodes[1] times 180, reaching the bottom when the segment ends.
            canvas.drawArc(
                    bounds,
                    -90,
                    (float) (offset - getLastNodeTotal(0)) / (float) nodes[1] * 180,
                    false,
                    mPaint);
        } else if (getLastNodeTotal(1) <= offset && offset < getLastNodeTotal(2)) {
            drawTwo(canvas);
            // The bottom edge starts below the right end of the straight part, since nodes[0] /
            // mTotal * totalLength equals half the straight length, and grows leftwards.
            float startX = middlePosition.x + nodes[0] / mTotal * totalLength;//x轴开始位置
            float startY = height - lineWidth / 2.0f;
            float stopX = startX
                    - (offset - getLastNodeTotal(1)) / mTotal * totalLength;
            canvas.drawLine(
                    startX,
                    startY,
                    stopX,
                    startY,
                    mPaint);
        } else if (getLastNodeTotal(2) <= offset && offset < getLastNodeTotal(3)) {
            drawThree(canvas);
            RectF bounds2 = new RectF();
            bounds2.left = lineWidth / 2;
            bounds2.top = lineWidth / 2;
            bounds2.right = r * 2 + lineWidth * 1.5f;
            bounds2.bottom = height - lineWidth / 2;

            // The left arc starts at the bottom (90 degrees) and sweeps clockwise up to the top.
            canvas.drawArc(
                    bounds2,
                    90,
                    (float) (offset - getLastNodeTotal(2)) / (float) nodes[3] * 180,
                    false,
                    mPaint);
        } else if (getLastNodeTotal(3) <= offset && offset < getLastNodeTotal(4)) {
            drawFour(canvas);
            // The closing segment runs from the left end of the straight part, at x = r +
            // lineWidth, back towards the centre.
            float startX = r + lineWidth;
            float startY = lineWidth / 2.0f;
            float stopX = startX
                    + (offset - getLastNodeTotal(3)) / mTotal * totalLength;
            canvas.drawLine(
                    startX,
                    startY,
                    stopX,
                    startY,
                    mPaint);

        }
    }

    /**
     * 设置动画结束时间变量
     */
    private void setTotal(int totalTime) {
        if (totalTime <= 0) {
            totalTime = 0;
        }
        mTotal = totalTime;
        // Segment times scale with mTotal, so they are rebuilt here when a size is already known;
        // before the first layout nodes is null and initSize builds them later.
        if (nodes != null)
            anaDataNode();
        mValueAnimator.setFloatValues(0, mTotal);
        // mTotal is in seconds; for example, SENT's 40 gives a 40000 ms animation.
        mValueAnimator.setDuration(mTotal * 1000);
    }

    public void setType(TYPE type) {
        setTotal(type.getTime());
    }

    /**
     * Each of drawOne to drawFour draws every segment up to and including its own in full, by
     * calling the previous one first.
     */
    private void drawOne(Canvas canvas) {
        canvas.drawLine(
                middlePosition.x,
                lineWidth / 2,
                middlePosition.x + nodes[0] / mTotal * totalLength,
                lineWidth / 2,
                mPaint);
    }

    private void drawTwo(Canvas canvas) {
        drawOne(canvas);
        RectF bounds = new RectF();
        bounds.left = width - r * 2 - lineWidth * 1.5f;
        bounds.top = 0 + lineWidth / 2;
        bounds.right = width - lineWidth / 2;
        bounds.bottom = height - lineWidth / 2;

        canvas.drawArc(
                bounds,
                -90,
                180,
                false,
                mPaint);
    }

    private void drawThree(Canvas canvas) {
        drawTwo(canvas);
        float startX = middlePosition.x + nodes[0] / mTotal * totalLength;
        float startY = height - lineWidth / 2.0f;
        float stopX = r + lineWidth;
        canvas.drawLine(
                startX,
                startY,
                stopX,
                startY,
                mPaint);
    }

    private void drawFour(Canvas canvas) {
        drawThree(canvas);
        RectF bounds2 = new RectF();
        bounds2.left = lineWidth / 2;
        bounds2.top = lineWidth / 2;
        bounds2.right = r * 2 + lineWidth * 1.5f;
        bounds2.bottom = height - lineWidth / 2;

        canvas.drawArc(
                bounds2,
                90,
                180,
                false,
                mPaint);
    }

    /**
     * Sum of nodes[0..index], the elapsed seconds at which segment index ends; it needs nodes to
     * be built.
     */
    private float getLastNodeTotal(int index) {
        float result = 0;
        for (int i = 0; i <= index; i++) {
            result += nodes[i];
        }
        return result;
    }

    private void anaDataNode() {
        nodes = new float[5];
        // r is half the inner height, so each end is a semicircle, and wLine is the straight part
        // between the two ends.
        r = innerHeight / 2.0f;
        float wLine = innerWidth - r * 2;
        //两条直线加两个半圆
        totalLength = (float) (wLine * 2 + r * 2 * Math.PI);
        // Each segment's time is its length divided by totalLength, times mTotal. For an inner
        // size of 200x40 px and mTotal 20: r = 20, wLine = 160 and totalLength is about 445.7,
        // giving about 3.59, 2.82, 7.18, 2.82 and 3.59 seconds, which sum to 20.
        nodes[0] = wLine / 2 * mTotal / totalLength;
        nodes[1] = (float) (r * Math.PI * mTotal / totalLength);
        nodes[2] = (wLine * mTotal) / totalLength;
        nodes[3] = nodes[1];
        nodes[4] = nodes[0];
    }

    @Override
    protected void initSize(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        this.width = newWidth;
        this.height = newHeight;
        // The inner size leaves lineWidth on each side so the stroke is not clipped at the edges.
        innerWidth = newWidth - lineWidth * 2;
        innerHeight = newHeight - lineWidth * 2;
        middlePosition.set(newWidth / 2, newHeight / 2);
        anaDataNode();
    }

    /**
     * Cancels any running animation first, so start always restarts from offset 0.
     */
    public void start() {
        if (mValueAnimator.isRunning())
            mValueAnimator.cancel();
        mValueAnimator.start();
    }

    /**
     * onStop is reported only if the animation was running; offset is reset and redrawn either
     * way.
     */
    public void stop() {
        if (mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
            if (mOnVoiceProgressListener != null)
                mOnVoiceProgressListener.onStop();
        }
        offset = 0;
        invalidate();
    }

    /**
     * Works like stop but without the onStop callback.
     */
    public void reset() {
        if (mValueAnimator.isRunning())
            mValueAnimator.cancel();
        offset = 0;
        invalidate();
    }

    public void pause() {
        if (!mValueAnimator.isRunning())
            return;
        // ValueAnimator.pause exists from API 19 only; below that level this method does nothing
        // and the animation keeps running.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mValueAnimator.pause();
        }
    }

    public void resume() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!mValueAnimator.isPaused())
                return;
            mValueAnimator.resume();
        }
    }

    public void setOnVoiceProgressListener(OnVoiceProgressListener onVoiceProgressListener) {
        this.mOnVoiceProgressListener = onVoiceProgressListener;
    }
}
