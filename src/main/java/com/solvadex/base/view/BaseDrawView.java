package com.solvadex.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * View that draws itself on a canvas. Subclasses prepare paints in init (run from every
 * constructor), take their size in initSize whenever it changes and draw in drawView.
 */
public abstract class BaseDrawView extends View {

    public BaseDrawView(Context context) {
        super(context);
        init(context);
    }

    public BaseDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initSize(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawView(canvas);
    }

    protected abstract void init(Context context);

    protected abstract void initSize(int newWidth, int newHeight, int oldWidth, int oldHeight);

    protected abstract void drawView(Canvas canvas);
}
