/*
 * Stand-in for the Qiniu short-video SDK (PLDroidShortVideo, com.qiniu.pili.droid.shortvideo;
 * shipped only as a vendor jar with native libraries, never on Maven): PLRecordSetting, a plain
 * holder for the recording limit (ms), the output file and the section cache directory.
 */
package com.qiniu.pili.droid.shortvideo;

public class PLRecordSetting {

    private long maxRecordDuration;
    private boolean recordSpeedVariable;
    private String videoFilepath;
    private String videoCacheDir;

    public PLRecordSetting setMaxRecordDuration(long maxRecordDuration) {
        this.maxRecordDuration = maxRecordDuration;
        return this;
    }

    public long getMaxRecordDuration() {
        return maxRecordDuration;
    }

    public PLRecordSetting setRecordSpeedVariable(boolean variable) {
        this.recordSpeedVariable = variable;
        return this;
    }

    public PLRecordSetting setVideoFilepath(String videoFilepath) {
        this.videoFilepath = videoFilepath;
        return this;
    }

    public String getVideoFilepath() {
        return videoFilepath;
    }

    public PLRecordSetting setVideoCacheDir(String videoCacheDir) {
        this.videoCacheDir = videoCacheDir;
        return this;
    }

    public String getVideoCacheDir() {
        return videoCacheDir;
    }
}
