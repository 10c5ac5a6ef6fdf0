/*
 * Stand-in for Umeng share's UMWeb (com.umeng.socialize.media, not served by Maven Central): plain
 * holder for a web page card.
 */
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }
}
