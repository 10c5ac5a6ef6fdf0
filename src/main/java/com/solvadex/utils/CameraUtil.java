package com.solvadex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.solvadex.base.GSBaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Temp files for pictures and the system camera. Files handed to the camera go through the app's
 * FileProvider, authority "<package>.fileProvider".
 */
public class CameraUtil {

    /**
     * Folder for temp pictures: the app's external cache, or its internal cache when there is no
     * external storage.
     */
    private static File getTempDir() {
        Context context = GSBaseApplication.getApplication();
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * A new empty .jpg file in the temp folder, e.g. for the camera to write into.
     */
    public static File createTempFile() throws IOException {
        return File.createTempFile("IMG_" + System.currentTimeMillis() + "_", ".jpg", getTempDir());
    }

    /**
     * A new empty file in the temp folder with the given extension (without the dot, e.g. "png").
     *
     * @return its absolute path
     */
    public static String createTempFile(String suffix) throws IOException {
        return File.createTempFile("IMG_" + System.currentTimeMillis() + "_", "." + suffix, getTempDir())
                .getAbsolutePath();
    }

    /**
     * Opens the system camera to take one picture into imageFile; the result arrives in
     * activity.onActivityResult with requestCode.
     */
    public static void openCamera(Activity activity, int requestCode, File imageFile) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", imageFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Path of the picture a camera or picker returned in data: the file behind its Uri, or, when
     * the camera only returned a thumbnail ("data" extra), that thumbnail saved as a .jpg into
     * saveDir. Null when data holds neither.
     */
    public static String getResultPhotoPath(Activity activity, Intent data, String saveDir) {
        if (data == null) {
            return null;
        }
        Uri uri = data.getData();
        if (uri != null) {
            return getPathFromUri(activity, uri);
        }
        Bundle extras = data.getExtras();
        Object thumbnail = extras == null ? null : extras.get("data");
        if (!(thumbnail instanceof Bitmap)) {
            return null;
        }
        File dir = new File(saveDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            LOGGER.log("CameraUtil", e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static String getPathFromUri(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            LOGGER.log("CameraUtil", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
