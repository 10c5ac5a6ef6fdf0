/*
 * Stand-in for the Qiniu short-video SDK (PLDroidShortVideo, com.qiniu.pili.droid.shortvideo;
 * shipped only as a vendor jar with native libraries, never on Maven): PLVideoEditSetting, a plain
 * holder for the edited file and where its result goes.
 */
package com.qiniu.pili.droid.shortvideo;

public class PLVideoEditSetting {

    private String sourceFilepath;
    private String destFilepath;
    private boolean gifPreviewEnabled;

    public PLVideoEditSetting setSourceFilepath(String sourceFilepath) {
        this.sourceFilepath = sourceFilepath;
        return this;
    }

    public String getSourceFilepath() {
        return sourceFilepath;
    }

    public PLVideoEditSetting setDestFilepath(String destFilepath) {
        this.destFilepath = destFilepath;
        return this;
    }

    public String getDestFilepath() {
        return destFilepath;
    }

    public PLVideoEditSetting setGifPreviewEnabled(boolean enabled) {
        this.gifPreviewEnabled = enabled;
        return this;
    }
}
