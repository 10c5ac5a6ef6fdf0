/*
 * Loads an image from a URL string into an ImageView through Glide.
 */
package com.soldador.util.image

import android.widget.ImageView
import com.bumptech.glide.Glide

class GlideUtils {

    companion object {

        /**
         * 加载图片
         */
        fun loadImage(imageUrl: String, iv: ImageView) {
            // Takes the context from the view itself, so callers pass none.
            Glide.with(iv.context)
                .load(imageUrl)
                .into(iv)
        }
    }
}
