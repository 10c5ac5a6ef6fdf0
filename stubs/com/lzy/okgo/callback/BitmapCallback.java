/*
 * Stand-in for OkGo 3's com.lzy.okgo.callback.BitmapCallback (not served by Maven Central): decodes
 * the response body into a Bitmap.
 */
package com.lzy.okgo.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.ResponseBody;

public abstract class BitmapCallback extends AbsCallback<Bitmap> {

    /**
     * Null when the body is missing or is no image.
     */
    @Override
    public Bitmap convertResponse(okhttp3.Response response) {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        return BitmapFactory.decodeStream(body.byteStream());
    }
}
