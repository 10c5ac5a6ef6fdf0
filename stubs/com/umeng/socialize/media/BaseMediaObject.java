/*
 * Stand-in for Umeng share's media objects (com.umeng.socialize.media, not served by Maven
 * Central): what every shared item holds besides its own content.
 */
package com.umeng.socialize.media;

public abstract class BaseMediaObject {

    private String title;
    private String description;
    private UMImage thumb;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
