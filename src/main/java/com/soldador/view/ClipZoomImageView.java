package com.soldador.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

/**
 * The avatar crop view: the base crop view, with the cropped picture handed to a listener.
 */
public class ClipZoomImageView extends com.soldador.base.view.ClipZoomImageView {

    public interface OnClipListener {
        void onClip(Bitmap bitmap);
    }

    public ClipZoomImageView(Context context) {
        super(context);
    }

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Crops what is inside the frame and passes it to listener.
     */
    public void clip(OnClipListener listener) {
        listener.onClip(clip());
    }
}
