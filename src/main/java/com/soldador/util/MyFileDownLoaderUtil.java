/*
 * Wraps the FileDownloader library so a caller gets one download task that saves a URL to a file
 * path and reports through a two-method listener. The adapter built below forwards only progress
 * and completion to that listener, while pending, pause, error and warning events go nowhere.
 */
package com.soldador.util;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

public class MyFileDownLoaderUtil {

    public interface MyFileDownListener {
        void progress(BaseDownloadTask task, int soFarBytes, int totalBytes);

        void completed(BaseDownloadTask task);
    }


    /**
     * Builds and returns the task without starting it, so the caller must start it.
     * fileDownListener must be non-null, because the forwarding callbacks call it directly.
     */
    public static BaseDownloadTask downloadWithSuccess(String url, String filePath, final MyFileDownLoaderUtil.MyFileDownListener fileDownListener) {
        return FileDownloader.getImpl()
                .create(url)
                .setPath(filePath)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        fileDownListener.progress(task, soFarBytes, totalBytes);

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        fileDownListener.completed(task);

                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {

                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                });
    }

}
