/*
 * Contract for an upload backend: init binds the listener that later gets the result, then one of
 * the two upload methods starts the work.
 */
package com.soldador.util.upload;

public interface Uploader {

    void init(Upload.UploadListener mUploadListener);

    void uploadBase64ImageToCloud(String id, String base64ImgStr, String imgName, boolean compressed);

    void uploadFileToCloud(String id, String path, boolean compressed, boolean isAsync);

    /**
     * No-op fallback returned for unknown indexes; it ignores every call and never reports to the
     * listener.
     */
    Uploader DEFAULT = new Uploader() {
        @Override
        public void init(Upload.UploadListener mUploadListener) {

        }

        @Override
        public void uploadBase64ImageToCloud(String id, String base64ImgStr, String imgName, boolean compressed) {

        }

        @Override
        public void uploadFileToCloud(String id, String path, boolean compressed, boolean isAsync) {

        }
    };
}
