/*
 * Stand-in for the Qiniu short-video SDK (PLDroidShortVideo, com.qiniu.pili.droid.shortvideo;
 * shipped only as a vendor jar with native libraries, never on Maven): told when the editor's
 * playback reaches the end.
 */
package com.qiniu.pili.droid.shortvideo;

public interface PLVideoPlayerListener {

    void onCompletion();
}
