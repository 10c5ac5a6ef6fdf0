/*
 * Stand-in for the Qiyu (NetEase Unicorn) SDK's ImageLoaderListener (com.qiyukf.unicorn.api, not
 * served by Maven Central): the outcome of one UnicornImageLoader.loadImage call.
 */
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {

    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable cause);
}
