/*
 * Stand-in for the Qiniu short-video SDK (PLDroidShortVideo, com.qiniu.pili.droid.shortvideo;
 * shipped only as a vendor jar with native libraries, never on Maven): receives the frame asked
 * for by PLShortVideoRecorder.captureFrame, or null when there is none.
 */
package com.qiniu.pili.droid.shortvideo;

public interface PLCaptureFrameListener {

    void onFrameAvailable(PLVideoFrame frame);
}
