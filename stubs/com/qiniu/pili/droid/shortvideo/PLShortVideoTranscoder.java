/*
 * Stand-in for the Qiniu short-video SDK (PLDroidShortVideo, com.qiniu.pili.droid.shortvideo;
 * shipped only as a vendor jar with native libraries, never on Maven): PLShortVideoTranscoder.
 * Without the native encoder the size and bitrate are not applied: transcode writes the source
 * unchanged to the destination given to the constructor and reports that path (or the failure)
 * to the listener, from a worker thread.
 */
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLShortVideoTranscoder {

    private final String sourcePath;
    private final String destPath;

    public PLShortVideoTranscoder(Context context, String sourcePath, String destPath) {
        this.sourcePath = sourcePath;
        this.destPath = destPath;
    }

    public boolean transcode(int width, int height, int bitrate, PLVideoSaveListener listener) {
        VideoFileWriter.start(sourcePath, destPath, listener);
        return true;
    }
}
