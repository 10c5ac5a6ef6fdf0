// Stand-in for PhotoView's tap listener (com.github.chrisbanes:PhotoView, not served by Maven Central).
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    /**
     * A tap on the shown photo; x and y are the tap's place inside the photo, from 0 to 1 of its
     * width and height.
     */
    void onPhotoTap(ImageView view, float x, float y);
}
