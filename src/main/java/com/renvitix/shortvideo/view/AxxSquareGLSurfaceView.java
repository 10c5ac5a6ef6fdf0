package com.renvitix.shortvideo.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * Camera preview surface for the recorder, always square: its height is set to the width it is
 * given, so the preview keeps the 1:1 frame of the recorded video.
 */
public class AxxSquareGLSurfaceView extends GLSurfaceView {

    public AxxSquareGLSurfaceView(Context context) {
        super(context);
    }

    public AxxSquareGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
    }
}
