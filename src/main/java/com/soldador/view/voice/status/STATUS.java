/*
 * Integer play or record states; the values skip 1 and 4, so compare against the named constants.
 */
package com.soldador.view.voice.status;

public class STATUS {
    public static final int PAUSE = 0;         //暂停
    public static final int PLAYING = 2;       //正在播放或录音
    public static final int NAV_PLAYING = 3;   //导航播放中
    public static final int NONE = 5;          //不能录音或播放
}
