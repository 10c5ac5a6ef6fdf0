/*
 * Stand-in for Umeng share's UMMin (com.umeng.socialize.media, not served by Maven Central): plain
 * holder for a WeChat mini-program card (fallback web page url, page path, original id).
 */
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {

    private final String webpageUrl;
    private String path;
    private String userName;

    public UMMin(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
