// Stand-in for Album's picked file (com.yanzhenjie:album, served only in a pre-AndroidX form): a
// local copy of what was picked, its thumbnail (the image itself, or a frame of the video) and, for
// a video, its length in milliseconds.
package com.yanzhenjie.album;

import java.io.Serializable;

public class AlbumFile implements Serializable {

    private String path;
    private String thumbPath;
    private long duration;

    public String getPath() {
        return path;
    }

    void setPath(String path) {
        this.path = path;
    }

    /** Null when no frame of the video could be read. */
    public String getThumbPath() {
        return thumbPath;
    }

    void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public long getDuration() {
        return duration;
    }

    void setDuration(long duration) {
        this.duration = duration;
    }
}
