/*
 * Reports voice progress as a float through onProgress, and stopping through onStop.
 */
package com.soldador.view.voice.iface;

/**
 * 语音播放进度监听器
 */
public interface OnVoiceProgressListener {

    void onProgress(float progress);

    void onStop();
}
