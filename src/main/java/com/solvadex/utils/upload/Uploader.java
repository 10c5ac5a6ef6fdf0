package com.solvadex.utils.upload;

/**
 * Uploads one picture to cloud storage and reports through the listener given to init.
 */
public interface Uploader {

    void init(Upload.UploadListener uploadListener);

    /**
     * @param token        upload credential
     * @param base64Result the picture as base64, optionally with a "data:...;base64," prefix
     * @param prefix       file extension of the picture
     * @param isReturnUrl  report the address at once instead of after the upload
     */
    void uploadBase64ImageToCloud(String token, String base64Result, String prefix, boolean isReturnUrl);

    /**
     * @param token       upload credential
     * @param filepath    picture file
     * @param isCompress  compress the picture before sending
     * @param isReturnUrl report the address at once instead of after the upload
     */
    void uploadFileToCloud(String token, String filepath, boolean isCompress, boolean isReturnUrl);
}
