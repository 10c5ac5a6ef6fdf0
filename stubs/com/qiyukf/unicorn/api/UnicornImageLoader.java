/*
 * Stand-in for the Qiyu (NetEase Unicorn) SDK's UnicornImageLoader (com.qiyukf.unicorn.api, not
 * served by Maven Central): the image loader the app gives the SDK for its chat pictures. A width
 * or height of 0 or less means the original size.
 */
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {

    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
