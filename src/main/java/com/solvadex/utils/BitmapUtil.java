package com.solvadex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Bitmap loading and compression for sharing and uploading pictures.
 */
public class BitmapUtil {

    /** Longest side, in pixels, of a bitmap loaded from a file or Uri. */
    private static final int MAX_SIDE = 1280;

    /**
     * Saves bitmap into the cache folder and compresses that file with Luban (files under 300 KB
     * are passed on as they are); listener gets onStart, then onSuccess with the resulting file or
     * onError. Failing to save the bitmap ends in onError.
     */
    public static void comp(Context context, Bitmap bitmap, OnCompressListener listener) {
        File file;
        try {
            file = new File(CameraUtil.createTempFile("jpg"));
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (IOException e) {
            LOGGER.log("BitmapUtil", e);
            if (listener != null) {
                listener.onError(e);
            }
            return;
        }
        Luban.with(context)
                .load(file)
                .ignoreBy(300)
                .setCompressListener(listener)
                .launch();
    }

    /**
     * The bitmap re-encoded as JPEG with falling quality (100, 90, ... down to 10) until it takes
     * at most maxKb kilobytes, then decoded again; at quality 10 it is returned whatever its size.
     */
    public static Bitmap compressImage(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > maxKb && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
    }

    /**
     * Loads the picture at path, scaled down by a power of two until its longest side is at most
     * 1280 px. Null when the file is not a picture.
     */
    public static Bitmap getBitmapFormPath(String path) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Loads the picture behind uri, scaled down like getBitmapFormPath.
     */
    public static Bitmap getBitmapFormUri(Context context, Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream input = context.getContentResolver().openInputStream(uri);
        if (input == null) {
            return null;
        }
        try {
            BitmapFactory.decodeStream(input, null, bounds);
        } finally {
            input.close();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
        input = context.getContentResolver().openInputStream(uri);
        if (input == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(input, null, options);
        } finally {
            input.close();
        }
    }

    /**
     * The bitmap as JPEG (quality 100) in base64 without line breaks; "" for no bitmap.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    private static int sampleSize(int width, int height) {
        int sample = 1;
        int side = Math.max(width, height);
        while (side / sample > MAX_SIDE) {
            sample *= 2;
        }
        return sample;
    }
}
