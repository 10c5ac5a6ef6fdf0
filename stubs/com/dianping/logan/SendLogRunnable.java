/*
 * Stand-in for Logan's SendLogRunnable (com.dianping.android.sdk:logan, not served by Maven
 * Central), as AXXLog's sendLog takes it: the app's upload task, run off the main thread with the
 * log file to send; the task calls finish() once it has handed the file on.
 */
package com.dianping.logan;

import java.io.File;

public abstract class SendLogRunnable implements Runnable {

    private volatile File logFile;
    private volatile boolean finished;

    /** Sends logFile (null when there is no log to send). */
    public abstract void sendLog(File logFile);

    public void setLogFile(File logFile) {
        this.logFile = logFile;
    }

    @Override
    public void run() {
        sendLog(logFile);
        if (logFile == null) {
            finished = true;
        }
    }

    /** Tells the logger this send is done, so that it takes the next one. */
    public void finish() {
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }
}
