package com.soldador.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Converts between bitmaps and Base64 text. Bitmaps are written as JPEG, so callers build the
 * "data:image/jpeg;base64," URI themselves; a text that already carries such a data-URI prefix is
 * also accepted when decoding.
 */
public class Base64SwitchBitmap {

    private static final int JPEG_QUALITY = 100;

    /**
     * The bitmap as JPEG bytes in one-line Base64, or null for a null bitmap.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Decodes Base64 image data (optionally prefixed "data:image/...;base64,"). Null, empty or
     * undecodable text gives null.
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        if (base64Data == null || base64Data.isEmpty()) {
            return null;
        }
        String data = base64Data;
        int comma = data.indexOf(',');
        if (data.startsWith("data:") && comma >= 0) {
            data = data.substring(comma + 1);
        }
        byte[] bytes;
        try {
            bytes = Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
