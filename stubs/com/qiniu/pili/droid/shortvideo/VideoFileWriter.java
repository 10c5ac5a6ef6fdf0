/*
 * Part of the stand-in for the Qiniu short-video SDK (PLDroidShortVideo, not on Maven). With no
 * native engine there is no re-encoding: the editor's save and the transcoder write the source
 * file unchanged to the destination they were given, on a worker thread, reporting progress,
 * the destination path, a failure code or a cancel to the listener.
 */
package com.qiniu.pili.droid.shortvideo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class VideoFileWriter implements Runnable {

    /** The source is missing or the paths are not usable. */
    static final int ERROR_INVALID_ARG = -1;
    /** Reading or writing failed. */
    static final int ERROR_IO = -2;

    private final String source;
    private final String dest;
    private final PLVideoSaveListener listener;
    private volatile boolean cancelled;

    private VideoFileWriter(String source, String dest, PLVideoSaveListener listener) {
        this.source = source;
        this.dest = dest;
        this.listener = listener;
    }

    static VideoFileWriter start(String source, String dest, PLVideoSaveListener listener) {
        VideoFileWriter writer = new VideoFileWriter(source, dest, listener);
        new Thread(writer, "PLVideoFileWriter").start();
        return writer;
    }

    void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        File in = source == null ? null : new File(source);
        if (in == null || !in.isFile() || dest == null || in.getAbsolutePath().equals(new File(dest).getAbsolutePath())) {
            fail(ERROR_INVALID_ARG);
            return;
        }
        File out = new File(dest);
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long total = in.length();
        long done = 0;
        int lastPercent = -1;
        try (InputStream input = new FileInputStream(in); OutputStream output = new FileOutputStream(out)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = input.read(buffer)) != -1) {
                if (cancelled) {
                    break;
                }
                output.write(buffer, 0, read);
                done += read;
                int percent = total > 0 ? (int) (done * 100 / total) : 100;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    if (listener != null) {
                        listener.onProgressUpdate(percent / 100f);
                    }
                }
            }
        } catch (IOException e) {
            out.delete();
            fail(ERROR_IO);
            return;
        }
        if (cancelled) {
            out.delete();
            if (listener != null) {
                listener.onSaveVideoCanceled();
            }
            return;
        }
        if (listener != null) {
            if (lastPercent != 100) {
                listener.onProgressUpdate(1f);
            }
            listener.onSaveVideoSuccess(dest);
        }
    }

    private void fail(int code) {
        if (listener != null) {
            listener.onSaveVideoFailed(code);
        }
    }
}
