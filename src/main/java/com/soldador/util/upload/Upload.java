/*
 * Static entry point for uploads. Base64 images go through a one-time UploadConfig that picks an
 * Uploader by index. Each file-upload overload builds a fresh GSUploader2 with a business key
 * ("TEACHER" unless the caller passes one), binds the listener with init and starts
 * uploadFileToCloud, so each upload has its own listener and state. uploadCompatChineseName first
 * copies a path containing Chinese characters to a temporary file and deletes that copy once the
 * upload ends.
 */
package com.soldador.util.upload;

import android.os.Environment;
import android.util.Log;

import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.util.FileUtilsWrapper;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Upload {

    /**
     * Set at most once: initialize stores it only while it is null, and getUploadConfig fills it
     * with an empty config on first use, so calling getUploadConfig before initialize makes the
     * later initialize only log a warning.
     */
    private static UploadConfig sUploadConfig;

    public static void initialize(UploadConfig uploadConfig) {
        if (null == sUploadConfig) {
            sUploadConfig = uploadConfig;
        } else {
            Log.w("Upload", new IllegalStateException("Illegal operation, only allowed to configure once."));
        }
    }

    public static UploadConfig getUploadConfig() {
        if (null == sUploadConfig) {
            sUploadConfig = UploadConfig.newBuilder().build();
        }
        return sUploadConfig;
    }

    /**
     * Both calls fetch the same list entry, so the listener is bound on the uploader that then
     * uploads; an index past the configured list gives Uploader.DEFAULT, which does nothing and
     * never calls the listener.
     */
    public static void upload(int which, String id, String base64ImgStr, String imgName, boolean compressed, UploadListener uploadListener) {
        getUploadConfig().getUploader(which).init(uploadListener);
        getUploadConfig().getUploader(which).uploadBase64ImageToCloud(id, base64ImgStr, imgName, compressed);
    }

    public static void upload(int which, String id, String path, boolean compressed, boolean isAsync, UploadListener uploadListener) {
        Uploader uploader = new GSUploader2("TEACHER");
        uploader.init(uploadListener);
        uploader.uploadFileToCloud(id, path, compressed, isAsync);
    }

    public static void upload(String id, String path, boolean compressed, boolean isAsync, UploadListener uploadListener) {
        Uploader uploader = new GSUploader2("TEACHER");
        uploader.init(uploadListener);
        uploader.uploadFileToCloud(id, path, compressed, isAsync);
    }

    public static void uploadCompatChineseName(String id, String path, boolean compressed, boolean isAsync, UploadListener uploadListener) {
        if (isContainChinese(path)) {
            LogUtil.d("isContainChinese=" + path);
            // The copy always gets a .jpg name in the external storage root, such as
            // "temp<millis>.jpg", so the uploader sees the extension "jpg" whatever the original
            // was.
            String newFileName = "temp"+System.currentTimeMillis()+".jpg";
            File file = new File(path);
            File newFile = new File(Environment.getExternalStorageDirectory(),newFileName);
            FileUtilsWrapper.copyFile(file,newFile);
            LogUtil.d("isContainChinese=" + newFile.toString());
            path = newFile.toString();
            // In async mode success is reported before the file is sent, so the copy stays.
            if (!isAsync) {
                uploadListener = deleteAfterUpload(newFile, uploadListener);
            }
        }
        Uploader uploader = new GSUploader2("TEACHER");
        uploader.init(uploadListener);
        uploader.uploadFileToCloud(id, path, compressed, isAsync);
    }

    /**
     * Wraps the listener so the temporary copy is deleted before the result is passed on; a
     * progress listener is wrapped as a progress listener so GSUploader2's instanceof check still
     * forwards progress. The progress branch needs no null check because instanceof is false for
     * null.
     */
    private static UploadListener deleteAfterUpload(final File tempFile, final UploadListener listener) {
        if (listener instanceof UploadProgressListener) {
            return new UploadProgressListener() {
                @Override
                public void uploadProgress(Progress progress) {
                    ((UploadProgressListener) listener).uploadProgress(progress);
                }

                @Override
                public void uploadError() {
                    tempFile.delete();
                    listener.uploadError();
                }

                @Override
                public void uploadSuccess(String url) {
                    tempFile.delete();
                    listener.uploadSuccess(url);
                }
            };
        }
        return new UploadListener() {
            @Override
            public void uploadError() {
                tempFile.delete();
                if (listener != null) {
                    listener.uploadError();
                }
            }

            @Override
            public void uploadSuccess(String url) {
                tempFile.delete();
                if (listener != null) {
                    listener.uploadSuccess(url);
                }
            }
        };
    }

    /*** 是否包含中文
     *
     * @param str
     * @return
     */
    public static boolean isContainChinese(String str) {

        // find succeeds on any single character in this range anywhere in the string, so
        // "/sdcard/照片.jpg" gives true and "/sdcard/a.jpg" gives false.
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * Chosen at compile time when the argument's declared type is UploadProgressListener; it runs
     * the same steps as the UploadListener overload.
     */
    public static void upload(String id, String path, boolean compressed, boolean isAsync, UploadProgressListener uploadProgressListener) {
        Uploader uploader = new GSUploader2("TEACHER");
        uploader.init(uploadProgressListener);
        uploader.uploadFileToCloud(id, path, compressed, isAsync);
    }

    /**
     * The business key also decides the success payload: only "TEACHER" and "ST" receive the whole
     * response body as JSON, and other keys receive its "key" value.
     */
    public static void upload(String businessKey, String id, String path, boolean compressed, boolean isAsync, UploadListener uploadListener) {
        Uploader uploader = new GSUploader2(businessKey);
        uploader.init(uploadListener);
        uploader.uploadFileToCloud(id, path, compressed, isAsync);
    }


    public interface UploadListener {

        /**
         * 当上传发生错误
         */
        void uploadError();

        /**
         * 当上传成功
         *
         * @param url
         */
        void uploadSuccess(String url);
    }

    public interface UploadProgressListener extends UploadListener {
        void uploadProgress(Progress progress);
    }
}
