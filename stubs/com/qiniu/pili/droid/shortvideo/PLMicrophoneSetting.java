/*
 * Stand-in for the Qiniu short-video SDK (PLDroidShortVideo, com.qiniu.pili.droid.shortvideo;
 * shipped only as a vendor jar with native libraries, never on Maven): PLMicrophoneSetting, a
 * plain holder for the capture channel layout (an AudioFormat.CHANNEL_IN_* value).
 */
package com.qiniu.pili.droid.shortvideo;

import android.media.AudioFormat;

public class PLMicrophoneSetting {

    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;

    public PLMicrophoneSetting setChannelConfig(int channelConfig) {
        this.channelConfig = channelConfig;
        return this;
    }
}
