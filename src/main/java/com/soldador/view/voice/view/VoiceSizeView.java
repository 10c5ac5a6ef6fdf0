/*
 * Draws a volume meter as a horizontal bar: a light track across the full width, then a green bar
 * centred on it whose length is the clamped volume's share of mMaxVoice. setVoice stores the level
 * and redraws, and initSize sets the stroke to the view height.
 */
package com.soldador.view.voice.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.solvadex.base.view.BaseDrawView;

public class VoiceSizeView extends BaseDrawView {
    private Paint mPaint;
    private int lineWidth;
    private int width;
    private int height;
    private int mVoice;
    private int mMaxVoice = 100;

    public VoiceSizeView(Context context) {
        super(context);
    }

    public VoiceSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceSizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        //只需要px
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void drawView(Canvas canvas) {
        mPaint.setColor(Color.parseColor("#F7F7F7"));
        canvas.drawLine(
                0,
                lineWidth / 2,
                width,
                lineWidth / 2.0f,
                mPaint);
        mPaint.setColor(Color.parseColor("#92C94A"));
        // The bar spans (1 - v/max)·width/2 to (1 + v/max)·width/2; for example, voice 50 on a 300
        // px view draws from 75 to 225.
        canvas.drawLine(
                ((1 - (float) mVoice / mMaxVoice) * width / 2),
                lineWidth / 2.0f,
                ((1 + (float) mVoice / mMaxVoice) * width / 2),
                lineWidth / 2.0f,
                mPaint);
    }


    @Override
    protected void initSize(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        width = newWidth;
        height = newHeight;
        // The stroke is as thick as the view and centred at y = height / 2, so it fills the
        // height; round caps extend it by half a height past each end.
        lineWidth = newHeight;
        mPaint.setStrokeWidth(lineWidth);
    }

    /**
     * Values outside 0..100 are clamped before the redraw, so the bar never exceeds the view
     * width.
     */
    public void setVoice(int voice) {
        mVoice = voice;
        if (mVoice > mMaxVoice) {
            mVoice = mMaxVoice;
        }
        if (mVoice < 0) {
            mVoice = 0;
        }
        invalidate();
    }
}
