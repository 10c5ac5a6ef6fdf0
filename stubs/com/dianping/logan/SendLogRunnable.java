/*
 * Stand-in for Logan's SendLogRunnable (com.dianping.logan, not served by Maven Central): the job
 * a log writer runs to upload a log file. The writer sets the file with setLogFile and runs it;
 * run() hands that file to sendLog, which the app implements (null when no file was set).
 */
package com.dianping.logan;

import java.io.File;

public abstract class SendLogRunnable implements Runnable {

    private volatile File logFile;

    public void setLogFile(File logFile) {
        this.logFile = logFile;
    }

    @Override
    public void run() {
        sendLog(logFile);
    }

    public abstract void sendLog(File logFile);
}
