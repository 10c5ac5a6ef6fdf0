/*
 * Three no-argument callbacks, onNone, onPlayNaving and onPlaying, for control states.
 */
package com.soldador.view.voice.iface;

/**
 * 控制接口
 */
public interface IControlListener {
    void onNone();

    void onPlayNaving();

    void onPlaying();
}
