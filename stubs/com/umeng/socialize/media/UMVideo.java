/*
 * Stand-in for Umeng share's UMVideo (com.umeng.socialize.media, not served by Maven Central): plain
 * holder for a video link.
 */
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {

    private final String url;

    public UMVideo(String url) {
        this.url = url;
    }
}
