/*
 * Serializable record of one captured clip: a video file, its snapshot image, a duration and a
 * name, with helpers to create fresh paths, check the files exist and remove them.
 */
package com.renvitix.shortvideo.module;

import com.renvitix.shortvideo.AxxShortVideoManager;

import java.io.File;
import java.io.Serializable;

public class AxxShortVideoRecordVideo implements Serializable {

    public int duration;
    public String videoPath;
    public String snapshotPath;
    public String name;
    private static final String TAG="axxshortvideo-";
    /**
     * 本地视频文件大小，单位为M
     */
    public float getFileSize() {
        File file = new File(videoPath);
        if (file.exists()) {
            // Bytes to megabytes, rounded to two decimals: 1,572,864 bytes gives 1.5, and
            // 1,000,000 bytes gives 0.9537, which rounds to 0.95.
            return Math.round((file.length() / (1024 * 1024f)) * 100) / 100f;
        }
        return 0;

    }

    public void refreshData(String name) {
        this.name = name;
        // Both files share one millisecond-stamped base under the manager's video directory, so
        // two calls in the same millisecond produce the same paths.
        final String macPath = AxxShortVideoManager.getInstance().getVideoDirPath() + TAG + System.currentTimeMillis();
        this.videoPath = macPath + ".mp4";
        this.snapshotPath = macPath + ".png";
    }

    public boolean isRecordSuccess() {
        if (!new File(videoPath).exists()) {
            return false;
        }
        if (!new File(snapshotPath).exists()) {
            return false;
        }
        return true;
    }

    public boolean delete() {
        boolean videoDeleted = new File(videoPath).delete();
        // The snapshot is always deleted; the result is true only if both deletions succeed.
        return new File(snapshotPath).delete() && videoDeleted;
    }

}
