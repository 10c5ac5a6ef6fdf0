/*
 * Callbacks reporting the start, finish or failure of a recording.
 */
package com.renvitix.shortvideo.listener;

public interface AxxShortVideoRecordListener {
    //录制开始
    void onRecordStart();

    //录制结束
    void onRecordFinish();

    //录制失败
    void onRecordFailed();
}
