package com.soldador.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Draws the square crop frame over ClipZoomImageView: a white border around the frame and a dark
 * veil over the rest. The frame geometry matches ClipZoomImageView for the same horizontal padding.
 */
public class ClipImageBorderView extends View {

    private static final int MASK_COLOR = Color.parseColor("#AA000000");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float borderWidth;
    private int horizontalPadding;

    public ClipImageBorderView(Context context) {
        this(context, null);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
    }

    /**
     * Space in pixels left and right of the crop frame.
     */
    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int side = Math.max(0, width - 2 * horizontalPadding);
        int top = (height - side) / 2;
        int bottom = top + side;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, bottom, width, height, paint);
        canvas.drawRect(0, top, horizontalPadding, bottom, paint);
        canvas.drawRect(width - horizontalPadding, top, width, bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(Color.WHITE);
        canvas.drawRect(horizontalPadding, top, width - horizontalPadding, bottom, paint);
    }
}
