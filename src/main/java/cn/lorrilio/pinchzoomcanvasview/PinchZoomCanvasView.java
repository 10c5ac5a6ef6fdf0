package cn.lorrilio.pinchzoomcanvasview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;

/**
 * A picture that can be drawn on with a finger and pinch-zoomed, dragged and turned.
 * <p>
 * The picture is fitted into the view (turned by the current rotation) and can be zoomed from
 * MIN_ZOOM to MAX_ZOOM on top of that fit. In PEN_MODE one finger draws a stroke; in ZOOM_MODE two
 * fingers zoom, one finger drags and the double-tap listener is told of taps. Strokes are kept as
 * CDrawable paths in the picture's own pixel coordinates, so they follow it when it is zoomed or
 * turned. Each finished stroke, undo, redo and reset is reported to the SyncButtonStatusListener.
 * getCanvasBitmap() renders the picture, turned, at its own size with the strokes over it.
 */
public class PinchZoomCanvasView extends AppCompatImageView {

    /**
     * Fingers zoom and drag the picture.
     */
    public static final int ZOOM_MODE = 1;
    /**
     * One finger draws a stroke.
     */
    public static final int PEN_MODE = 4;

    public static final float MIN_ZOOM = 1.0f;
    public static final float MAX_ZOOM = 3.0f;

    private static final long ZOOM_ANIMATION_MS = 200;
    /**
     * Stroke width as seen on screen when it is drawn, in dp.
     */
    private static final float STROKE_WIDTH_DP = 3f;

    /**
     * Told with the stroke list and the redo list after every change to them.
     */
    public interface SyncButtonStatusListener {
        void syncButtonStatus(ArrayList<CDrawable> drawableList, ArrayList<CDrawable> redoList);
    }

    private final ArrayList<CDrawable> drawableList = new ArrayList<>();
    private final ArrayList<CDrawable> redoList = new ArrayList<>();

    /**
     * Picture coordinates to content coordinates (inside the padding): rotation and fit.
     */
    private Matrix baseMatrix;
    /**
     * The user's zoom and drag on top of baseMatrix.
     */
    private Matrix suppMatrix;
    private Matrix drawMatrix;
    private float rotation;
    private float baseScale = 1f;

    private int interactionMode = ZOOM_MODE;
    private int strokeColor = Color.RED;

    private CPath currentStroke;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private float lastPictureX;
    private float lastPictureY;
    private boolean strokeMoved;

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private float lastFocusX;
    private float lastFocusY;
    private int lastPointerCount;
    private ValueAnimator zoomAnimator;

    private SyncButtonStatusListener syncButtonStatusListener;

    public PinchZoomCanvasView(Context context) {
        this(context, null);
    }

    public PinchZoomCanvasView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinchZoomCanvasView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        baseMatrix = new Matrix();
        suppMatrix = new Matrix();
        drawMatrix = new Matrix();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float target = getScale() * detector.getScaleFactor();
                zoomTo(target, detector.getFocusX() - getPaddingLeft(), detector.getFocusY() - getPaddingTop());
                return true;
            }
        });
        setScaleType(ScaleType.MATRIX);
        updateBaseMatrix();
    }

    // ---------------------------------------------------------------- picture

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Also reached from the super constructor, before the matrices exist.
        if (baseMatrix != null) {
            updateBaseMatrix();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // ImageView sets a resource without going through setImageDrawable.
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    /**
     * Turns the picture (and its strokes) by degrees about its centre and fits it again. A turn
     * also drops the zoom; 0 only fits the picture again to the current view size.
     */
    public void setRotationBy(float degrees) {
        if (degrees != 0f) {
            rotation = (rotation + degrees) % 360f;
            suppMatrix.reset();
        }
        updateBaseMatrix();
    }

    /**
     * Zoom on top of the fitted picture: 1 is fitted.
     */
    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Zooms about the centre of the view to scale (kept within MIN_ZOOM..MAX_ZOOM).
     */
    public void setScale(float scale, boolean animate) {
        if (zoomAnimator != null) {
            zoomAnimator.cancel();
            zoomAnimator = null;
        }
        final float focusX = contentWidth() / 2f;
        final float focusY = contentHeight() / 2f;
        if (!animate) {
            zoomTo(scale, focusX, focusY);
            return;
        }
        zoomAnimator = ValueAnimator.ofFloat(getScale(), clampZoom(scale));
        zoomAnimator.setDuration(ZOOM_ANIMATION_MS);
        zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                zoomTo((Float) animation.getAnimatedValue(), focusX, focusY);
            }
        });
        zoomAnimator.start();
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        float current = getScale();
        float factor = clampZoom(scale) / current;
        suppMatrix.postScale(factor, factor, focusX, focusY);
        keepPictureInView();
        applyMatrix();
    }

    private static float clampZoom(float scale) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, scale));
    }

    private void updateBaseMatrix() {
        float pw = pictureWidth();
        float ph = pictureHeight();
        float vw = contentWidth();
        float vh = contentHeight();
        baseMatrix.reset();
        if (pw > 0 && ph > 0 && vw > 0 && vh > 0) {
            baseMatrix.setTranslate(-pw / 2f, -ph / 2f);
            baseMatrix.postRotate(rotation);
            RectF turned = new RectF(0, 0, pw, ph);
            baseMatrix.mapRect(turned);
            baseScale = Math.min(vw / turned.width(), vh / turned.height());
            baseMatrix.postScale(baseScale, baseScale);
            baseMatrix.postTranslate(vw / 2f, vh / 2f);
        } else {
            baseScale = 1f;
        }
        keepPictureInView();
        applyMatrix();
    }

    /**
     * Centres the picture along a side where it is smaller than the view, and leaves no gap at
     * the edges along a side where it is larger.
     */
    private void keepPictureInView() {
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(suppMatrix);
        RectF rect = new RectF(0, 0, pictureWidth(), pictureHeight());
        m.mapRect(rect);
        float vw = contentWidth();
        float vh = contentHeight();
        float dx = 0;
        float dy = 0;
        if (rect.width() <= vw) {
            dx = (vw - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < vw) {
            dx = vw - rect.right;
        }
        if (rect.height() <= vh) {
            dy = (vh - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < vh) {
            dy = vh - rect.bottom;
        }
        suppMatrix.postTranslate(dx, dy);
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
        invalidate();
    }

    private float pictureWidth() {
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            return d.getIntrinsicWidth();
        }
        return contentWidth();
    }

    private float pictureHeight() {
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            return d.getIntrinsicHeight();
        }
        return contentHeight();
    }

    private int contentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int contentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    // ---------------------------------------------------------------- modes and strokes

    public int getInteractionMode() {
        return interactionMode;
    }

    /**
     * ZOOM_MODE or PEN_MODE. A stroke being drawn is kept when the mode changes.
     */
    public void setInteractionMode(int interactionMode) {
        finishStroke();
        this.interactionMode = interactionMode;
    }

    /**
     * Enters the given drawing mode (PEN_MODE: free-hand strokes).
     */
    public void setPenMode(int penMode) {
        setInteractionMode(penMode);
    }

    public void setSyncButtonStatusListener(SyncButtonStatusListener listener) {
        this.syncButtonStatusListener = listener;
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        gestureDetector.setOnDoubleTapListener(listener);
    }

    /**
     * Ends a stroke still being drawn and redraws the view.
     */
    public void update() {
        finishStroke();
        applyMatrix();
    }

    /**
     * Takes back the last stroke; redo() puts it back.
     */
    public void undo() {
        if (drawableList.isEmpty()) {
            return;
        }
        redoList.add(drawableList.remove(drawableList.size() - 1));
        invalidate();
        syncButtonStatus();
    }

    public void redo() {
        if (redoList.isEmpty()) {
            return;
        }
        drawableList.add(redoList.remove(redoList.size() - 1));
        invalidate();
        syncButtonStatus();
    }

    /**
     * Drops every stroke and the redo history, and returns the picture to unturned and unzoomed.
     */
    public void reset() {
        currentStroke = null;
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        drawableList.clear();
        redoList.clear();
        rotation = 0f;
        suppMatrix.reset();
        updateBaseMatrix();
        syncButtonStatus();
    }

    private void syncButtonStatus() {
        if (syncButtonStatusListener != null) {
            syncButtonStatusListener.syncButtonStatus(drawableList, redoList);
        }
    }

    /**
     * The picture as turned on screen, at its own pixel size (not zoomed), with the strokes drawn
     * over it on a white ground.
     */
    public Bitmap getCanvasBitmap() {
        float pw = pictureWidth();
        float ph = pictureHeight();
        Matrix m = new Matrix();
        m.setTranslate(-pw / 2f, -ph / 2f);
        m.postRotate(rotation);
        RectF turned = new RectF(0, 0, pw, ph);
        m.mapRect(turned);
        int width = Math.max(1, Math.round(turned.width()));
        int height = Math.max(1, Math.round(turned.height()));
        m.postTranslate(width / 2f, height / 2f);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.concat(m);
        Drawable d = getDrawable();
        if (d != null) {
            Rect oldBounds = new Rect(d.getBounds());
            d.setBounds(0, 0, Math.round(pw), Math.round(ph));
            d.draw(canvas);
            d.setBounds(oldBounds);
        }
        for (CDrawable drawable : drawableList) {
            drawable.draw(canvas);
        }
        if (currentStroke != null) {
            currentStroke.draw(canvas);
        }
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        canvas.concat(drawMatrix);
        for (CDrawable drawable : drawableList) {
            drawable.draw(canvas);
        }
        if (currentStroke != null) {
            currentStroke.draw(canvas);
        }
        canvas.restore();
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (interactionMode == PEN_MODE) {
            return onPenTouch(event);
        }
        if (interactionMode == ZOOM_MODE) {
            return onZoomTouch(event);
        }
        return super.onTouchEvent(event);
    }

    private boolean onPenTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                disallowParentIntercept(true);
                activePointerId = event.getPointerId(0);
                float[] p = toPicture(event.getX(0), event.getY(0));
                Path path = new Path();
                path.moveTo(p[0], p[1]);
                currentStroke = new CPath(path, newStrokePaint());
                lastPictureX = p[0];
                lastPictureY = p[1];
                strokeMoved = false;
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                if (currentStroke == null || index < 0) {
                    return true;
                }
                for (int h = 0; h < event.getHistorySize(); h++) {
                    strokeTo(toPicture(event.getHistoricalX(index, h), event.getHistoricalY(index, h)));
                }
                strokeTo(toPicture(event.getX(index), event.getY(index)));
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerId(event.getActionIndex()) == activePointerId) {
                    finishStroke();
                }
                return true;
            case MotionEvent.ACTION_UP:
                disallowParentIntercept(false);
                finishStroke();
                return true;
            case MotionEvent.ACTION_CANCEL:
                disallowParentIntercept(false);
                currentStroke = null;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void strokeTo(float[] p) {
        Path path = currentStroke.getPath();
        path.quadTo(lastPictureX, lastPictureY, (p[0] + lastPictureX) / 2f, (p[1] + lastPictureY) / 2f);
        lastPictureX = p[0];
        lastPictureY = p[1];
        strokeMoved = true;
    }

    /**
     * Keeps the stroke being drawn, if any, and tells the listener.
     */
    private void finishStroke() {
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        if (currentStroke == null) {
            return;
        }
        Path path = currentStroke.getPath();
        if (strokeMoved) {
            path.lineTo(lastPictureX, lastPictureY);
        } else {
            // A tap leaves a dot.
            path.lineTo(lastPictureX + 0.1f, lastPictureY);
        }
        drawableList.add(currentStroke);
        currentStroke = null;
        redoList.clear();
        invalidate();
        syncButtonStatus();
    }

    private Paint newStrokePaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Same width on screen whatever the zoom; kept in picture pixels.
        float onScreen = STROKE_WIDTH_DP * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(onScreen / (baseScale * getScale()));
        return paint;
    }

    /**
     * View coordinates to picture pixel coordinates.
     */
    private float[] toPicture(float x, float y) {
        float[] p = {x - getPaddingLeft(), y - getPaddingTop()};
        Matrix inverse = new Matrix();
        if (drawMatrix.invert(inverse)) {
            inverse.mapPoints(p);
        }
        return p;
    }

    private boolean onZoomTouch(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);

        int action = event.getActionMasked();
        int count = event.getPointerCount();
        float sumX = 0;
        float sumY = 0;
        for (int i = 0; i < count; i++) {
            if (action == MotionEvent.ACTION_POINTER_UP && i == event.getActionIndex()) {
                continue;
            }
            sumX += event.getX(i);
            sumY += event.getY(i);
        }
        int used = action == MotionEvent.ACTION_POINTER_UP ? count - 1 : count;
        float focusX = used > 0 ? sumX / used : 0;
        float focusY = used > 0 ? sumY / used : 0;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                disallowParentIntercept(getScale() > MIN_ZOOM);
                break;
            case MotionEvent.ACTION_MOVE:
                if (used == lastPointerCount && !scaleDetector.isInProgress()) {
                    suppMatrix.postTranslate(focusX - lastFocusX, focusY - lastFocusY);
                    keepPictureInView();
                    applyMatrix();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                disallowParentIntercept(false);
                used = 0;
                break;
            default:
                break;
        }
        lastFocusX = focusX;
        lastFocusY = focusY;
        lastPointerCount = used;
        return true;
    }

    private void disallowParentIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
