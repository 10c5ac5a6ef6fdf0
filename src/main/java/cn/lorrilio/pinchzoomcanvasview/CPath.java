/*
 * Holds one Path with its Paint, plus an offset and a rotation that are applied only while the
 * path is drawn. CPath never changes the path's own points.
 */
package cn.lorrilio.pinchzoomcanvasview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * One finger stroke kept by PinchZoomCanvasView, in the picture's own pixel coordinates. The path
 * is drawn moved by (xcoords, ycoords) and turned by rotation degrees about that point.
 */
public class CPath implements CDrawable {

    /**
     * This field is final and getPath returns this same object, so callers extend this Path in
     * place. PinchZoomCanvasView does this while a stroke is being drawn.
     */
    private final Path path;
    private Paint paint;
    private float xcoords;
    private float ycoords;
    private int rotation;

    public CPath(Path path, Paint paint) {
        this.path = path;
        this.paint = paint;
    }

    public Path getPath() {
        return path;
    }

    @Override
    public float getXcoords() {
        return xcoords;
    }

    @Override
    public void setXcoords(float xcoords) {
        this.xcoords = xcoords;
    }

    @Override
    public float getYcoords() {
        return ycoords;
    }

    @Override
    public void setYcoords(float ycoords) {
        this.ycoords = ycoords;
    }

    @Override
    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    @Override
    public Paint getPaint() {
        return paint;
    }

    @Override
    public void draw(Canvas canvas) {
        // The save and restore pair keeps the translate and rotate local to this path, so
        // drawables drawn after it on the same canvas are not shifted or turned.
        canvas.save();
        canvas.translate(xcoords, ycoords);
        canvas.rotate(rotation);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    @Override
    public int getRotation() {
        return rotation;
    }

    @Override
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
