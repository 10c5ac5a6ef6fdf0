package com.solvadex.net.callback;

import com.lzy.okgo.model.Response;

import java.io.File;

/**
 * Results of GSRequest.download, on the main thread.
 */
public abstract class FileDownloadCallback {

    private static final String SAVE_PATH = "SoldaDor/download/";

    /**
     * The folder, relative to external storage, downloads are saved in.
     */
    public static String getSavePath() {
        return SAVE_PATH;
    }

    /**
     * progress goes from 0 to 1.
     */
    public abstract void onDownloadProcess(float progress);

    /**
     * id is the HTTP status.
     */
    public abstract void onResponseSuccess(Response<File> response, int id, File file);

    /**
     * id is the HTTP status, or -1 when no answer came.
     */
    public abstract void onResponseError(Response<File> response, int id, String message);
}
