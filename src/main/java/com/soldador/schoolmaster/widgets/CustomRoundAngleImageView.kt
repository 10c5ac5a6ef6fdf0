package com.soldador.schoolmaster.widgets

import android.content.Context
import android.util.AttributeSet

/**
 * The rounded-corner image view of the shared views, under the school-master widget package.
 */
class CustomRoundAngleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : com.soldador.view.CustomRoundAngleImageView(context, attrs, defStyleAttr)
