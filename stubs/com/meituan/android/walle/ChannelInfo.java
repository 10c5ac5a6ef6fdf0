/*
 * Stand-in for Walle's ChannelInfo (com.meituan.android.walle, not served by Maven Central): the
 * distribution channel written into the apk, with any extra key/value pairs written beside it.
 */
package com.meituan.android.walle;

import java.util.Collections;
import java.util.Map;

public class ChannelInfo {

    private final String channel;
    private final Map<String, String> extraInfo;

    public ChannelInfo(String channel, Map<String, String> extraInfo) {
        this.channel = channel;
        this.extraInfo = extraInfo == null ? Collections.<String, String>emptyMap() : extraInfo;
    }

    public String getChannel() {
        return channel;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }
}
