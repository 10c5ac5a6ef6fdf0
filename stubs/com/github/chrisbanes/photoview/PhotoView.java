// Stand-in for PhotoView (com.github.chrisbanes:PhotoView, not served by Maven Central): an
// ImageView that shows its image fitted and centred, turns it by setRotationBy and reports taps on
// the photo. No pinch zoom.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    private float mRotation;
    private boolean mAllowParentInterceptOnEdge = true;
    private OnPhotoTapListener mPhotoTapListener;
    private final GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setScaleType(ScaleType.MATRIX);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF shown = getDisplayRect();
                if (mPhotoTapListener != null && shown != null && shown.contains(e.getX(), e.getY())) {
                    mPhotoTapListener.onPhotoTap(PhotoView.this, (e.getX() - shown.left) / shown.width(),
                            (e.getY() - shown.top) / shown.height());
                    return true;
                }
                return performClick();
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    /** Turns the photo by {@code degrees} more, clockwise, keeping it fitted in the view. */
    public void setRotationBy(float degrees) {
        mRotation = (mRotation + degrees) % 360;
        updateMatrix();
    }

    /** When false, a touch on the photo keeps the parents (e.g. a pager) from taking the gesture. */
    public void setAllowParentInterceptOnEdge(boolean allow) {
        mAllowParentInterceptOnEdge = allow;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mAllowParentInterceptOnEdge && event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Where the photo is drawn in the view, or null before it has an image and a size. */
    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        RectF rect = drawableRect(d);
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    private RectF drawableRect(Drawable d) {
        // A drawable without its own size (a colour) fills the view.
        float w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : getWidth();
        float h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : getHeight();
        return new RectF(0, 0, w, h);
    }

    private void updateMatrix() {
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d == null || vw <= 0 || vh <= 0) {
            return;
        }
        RectF src = drawableRect(d);
        Matrix m = new Matrix();
        m.postRotate(mRotation, src.centerX(), src.centerY());
        RectF turned = new RectF(src);
        m.mapRect(turned);
        float scale = Math.min(vw / turned.width(), vh / turned.height());
        m.postTranslate(-turned.left, -turned.top);
        m.postScale(scale, scale);
        m.postTranslate((vw - turned.width() * scale) / 2, (vh - turned.height() * scale) / 2);
        setImageMatrix(m);
    }
}
