/*
 * Callbacks a player uses to report replay starts and playback progress.
 */
package com.renvitix.shortvideo.listener;

public interface AxxShortVideoPlayingListener {
    //播放结束后重新开始播放时触发
    void onStartPlay();

    //视频播放中，回调总时长和当前播放位置
    void onPlaying(int totalTime, int currentTime);
}
