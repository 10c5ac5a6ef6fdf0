/*
 * Contract for a shape placed at an x/y position with a rotation and a Paint, which renders itself
 * when draw is called.
 */
package cn.lorrilio.pinchzoomcanvasview;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface CDrawable {
    public float getXcoords();

    public void setXcoords(float xcoords);

    public float getYcoords();

    public void setYcoords(float ycoords);

    public void setPaint(Paint paint);

    public Paint getPaint();

    public void draw(Canvas canvas);
    public int getRotation();
    public void setRotation(int rotation);
}
