/*
 * Draws TextView text with a thin added outline so the glyphs look heavier than regular weight.
 */
package com.soldador.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text drawn with a thin stroke so that it looks medium-weight.
 */

class MediumTextView : AppCompatTextView {
    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    /**
     * The stroke width and FILL_AND_STROKE style are set on the paint before super.onDraw, so the
     * text drawn in that call is filled and also outlined by 0.5 px.
     */
    override fun onDraw(canvas: Canvas?) {
        if (paint != null) {
            paint.strokeWidth = 0.5f
            paint.style = Paint.Style.FILL_AND_STROKE
        }
        super.onDraw(canvas)
    }
}
