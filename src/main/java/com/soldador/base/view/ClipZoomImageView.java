package com.soldador.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The photo under a square crop frame. The frame is as wide as the view less the horizontal
 * padding on each side and is centred vertically. The photo starts scaled to just cover the frame,
 * can be pinched up to four times that and dragged, and always keeps the frame covered. clip()
 * returns what is inside the frame.
 */
public class ClipZoomImageView extends AppCompatImageView implements ScaleGestureDetector.OnScaleGestureListener {

    private static final float MAX_ZOOM = 4f;

    private Matrix photoMatrix;
    private ScaleGestureDetector scaleDetector;
    private int horizontalPadding;
    private float initScale;
    /**
     * False until the photo has been fitted to the current frame.
     */
    private boolean fitted;
    private float lastX;
    private float lastY;
    private int lastPointerCount;

    public ClipZoomImageView(Context context) {
        this(context, null);
    }

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        photoMatrix = new Matrix();
        scaleDetector = new ScaleGestureDetector(context, this);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Space in pixels left and right of the crop frame.
     */
    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        fitted = false;
        fitPhoto();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Also reached from the super constructor, before the fields are set up.
        fitted = false;
        if (photoMatrix != null) {
            fitPhoto();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            fitted = false;
        }
        fitPhoto();
    }

    private int getFrameSide() {
        return Math.max(0, getWidth() - 2 * horizontalPadding);
    }

    private int getVerticalPadding() {
        return (getHeight() - getFrameSide()) / 2;
    }

    private void fitPhoto() {
        Drawable drawable = getDrawable();
        int side = getFrameSide();
        if (fitted || drawable == null || side == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        initScale = Math.max(side / (float) dw, side / (float) dh);
        photoMatrix.reset();
        photoMatrix.postScale(initScale, initScale);
        photoMatrix.postTranslate((getWidth() - dw * initScale) / 2f, (getHeight() - dh * initScale) / 2f);
        setImageMatrix(photoMatrix);
        fitted = true;
    }

    private float getScale() {
        float[] values = new float[9];
        photoMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private RectF getPhotoRect() {
        RectF rect = new RectF();
        Drawable drawable = getDrawable();
        if (drawable != null) {
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            photoMatrix.mapRect(rect);
        }
        return rect;
    }

    /**
     * Moves the photo back so that it covers the crop frame.
     */
    private void keepFrameCovered() {
        RectF rect = getPhotoRect();
        int left = horizontalPadding;
        int right = getWidth() - horizontalPadding;
        int top = getVerticalPadding();
        int bottom = top + getFrameSide();
        float dx = 0;
        float dy = 0;
        if (rect.left > left) {
            dx = left - rect.left;
        } else if (rect.right < right) {
            dx = right - rect.right;
        }
        if (rect.top > top) {
            dy = top - rect.top;
        } else if (rect.bottom < bottom) {
            dy = bottom - rect.bottom;
        }
        photoMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (getDrawable() == null) {
            return true;
        }
        float scale = getScale();
        float factor = detector.getScaleFactor();
        float target = Math.max(initScale, Math.min(initScale * MAX_ZOOM, scale * factor));
        factor = target / scale;
        photoMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        keepFrameCovered();
        setImageMatrix(photoMatrix);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        float x = 0;
        float y = 0;
        int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointerCount;
        y /= pointerCount;
        // A change in the number of fingers starts a new drag from the new centre.
        if (pointerCount != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = pointerCount;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (getDrawable() != null) {
                    photoMatrix.postTranslate(x - lastX, y - lastY);
                    keepFrameCovered();
                    setImageMatrix(photoMatrix);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastPointerCount = 0;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * What is inside the crop frame, at screen resolution.
     */
    public Bitmap clip() {
        Bitmap whole = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(whole));
        Bitmap clipped = Bitmap.createBitmap(whole, horizontalPadding, getVerticalPadding(), getFrameSide(), getFrameSide());
        if (clipped != whole) {
            whole.recycle();
        }
        return clipped;
    }
}
