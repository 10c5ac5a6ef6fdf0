/*
 * Player contract: load a URL, or load and play it, then pause, stop or destroy.
 */
package com.soldador.view.voice.iface;

/**
 * 播放器视图
 */
public interface IPlayerView {

    void withUrl(String url);

    void withUrlAndPlay(OnPlayerStatusListener listener, String url);

    void pause();

    void stop();

    void destroy();
}
