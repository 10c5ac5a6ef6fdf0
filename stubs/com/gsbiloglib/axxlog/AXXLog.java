/*
 * Stand-in for the private gsbiloglib BI logging library (not public, no registry serves it):
 * AXXLog, the app's local text log. Lines are buffered and appended, on flush, to one file a day
 * under files/axxlog of the context given to init(); sendLog hands a copy of today's file to the
 * app's upload task on a background thread. Nothing is sent anywhere by the logger itself.
 */
package com.gsbiloglib.axxlog;

import android.content.Context;
import android.util.Log;

import com.dianping.logan.SendLogRunnable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AXXLog {

    private static final String TAG = "AXXLog";
    /** Buffered lines written without waiting for f(). */
    private static final int FLUSH_LINES = 50;

    private static final List<String> buffer = new ArrayList<>();
    private static final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "axxlog-send");
        thread.setDaemon(true);
        return thread;
    });
    private static File logDir;
    private static SendLogRunnable sending;

    private AXXLog() {
    }

    /** Sets where the log goes and writes what was logged before. */
    public static synchronized void init(Context context) {
        logDir = new File(context.getFilesDir(), "axxlog");
        f();
    }

    /** Logs msg; type tells its kind (the app uses 2 for its log lines, 3 for network ones). */
    public static synchronized void w(String msg, int type) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        buffer.add(time + " [" + type + "] [" + Thread.currentThread().getName() + "] " + msg);
        if (buffer.size() >= FLUSH_LINES) {
            f();
        }
    }

    /** Flushes the buffered lines to today's file (kept buffered while init has not run). */
    public static synchronized void f() {
        if (logDir == null || buffer.isEmpty()) {
            return;
        }
        if (!logDir.isDirectory() && !logDir.mkdirs()) {
            Log.w(TAG, "cannot create " + logDir);
            return;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(todayFile(), true), StandardCharsets.UTF_8)) {
            for (String line : buffer) {
                writer.write(line);
                writer.write('\n');
            }
            buffer.clear();
        } catch (IOException e) {
            Log.w(TAG, "cannot write the log", e);
        }
    }

    /**
     * Flushes, then runs task on a background thread with a copy of today's file (named
     * "*.copy", for the task to delete once sent), or with null when there is no log. A request
     * made while the previous task has not called finish() is dropped.
     */
    public static synchronized void sendLog(SendLogRunnable task) {
        if (sending != null && !sending.isFinished()) {
            Log.w(TAG, "a log upload is still running");
            return;
        }
        f();
        File copy = null;
        File today = logDir != null ? todayFile() : null;
        if (today != null && today.isFile()) {
            copy = new File(logDir, today.getName() + ".copy");
            try {
                Files.copy(today.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                Log.w(TAG, "cannot copy the log", e);
                copy = null;
            }
        }
        task.setLogFile(copy);
        sending = task;
        sender.execute(task);
    }

    /**
     * Records in the log that logFile was uploaded under key (stored at url) for the business
     * key. showToast is for failures, which this local record cannot have.
     */
    public static void uploadToAMC(boolean showToast, String key, String bussinessKey, File logFile, String url) {
        w("log uploaded: file=" + (logFile != null ? logFile.getName() : null) + " key=" + key
                + " bussinessKey=" + bussinessKey + " url=" + url, 2);
        f();
    }

    private static File todayFile() {
        return new File(logDir, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ".log");
    }
}
