/*
 * Single callback, passed to IPlayerView.withUrlAndPlay, for playback completion.
 */
package com.soldador.view.voice.iface;

/**
 * 播放器状态监听器
 */
public interface OnPlayerStatusListener {

    void onCompletion();
}
