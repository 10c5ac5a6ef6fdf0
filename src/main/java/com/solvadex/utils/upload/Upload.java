package com.solvadex.utils.upload;

/**
 * Callbacks of an Uploader.
 */
public class Upload {

    public interface UploadListener {
        /** The upload failed. */
        void uploadError();

        /**
         * The file is stored.
         *
         * @param url address of the stored file
         */
        void uploadSuccess(String url);

        /**
         * The file is stored under key (its name in the storage) at url. Listeners that only need
         * the address get it through uploadSuccess(url).
         */
        default void uploadSuccess(String key, String url) {
            uploadSuccess(url);
        }
    }
}
