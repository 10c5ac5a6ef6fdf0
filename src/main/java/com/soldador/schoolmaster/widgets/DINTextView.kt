/*
 * A TextView that loads its typeface from the bundled DIN-Alternate-Bold.ttf asset in both the
 * code constructor and the XML constructor, so every instance draws with that font.
 */
package com.soldador.schoolmaster.widgets

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

/**
 *
 * desc   : 使用 DIN-Alternate-Bold 字体的 TextView
 *
 */
class DINTextView : TextView {
    constructor(context: Context) : super(context) {
        this.typeface = Typeface.createFromAsset(context.assets, "DIN-Alternate-Bold.ttf")
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        this.typeface = Typeface.createFromAsset(context.assets, "DIN-Alternate-Bold.ttf")
    }
}
