/*
 * Adds no behaviour of its own; its only constructor passes the context straight to
 * AgoraSurfaceView.
 */
package com.briretix.plasoliveclassandroidsdk;

import android.content.Context;

import io.agora.rtc.mediaio.AgoraSurfaceView;

/**
 * 实时课堂视频渲染view：本地及远端画面都由Agora引擎渲染到这个SurfaceView上。
 * BriretixVideoLiveClassManager 以匿名子类创建它，并在那里覆盖 getEGLContextHandle。
 */
public class MyAgoraView extends AgoraSurfaceView {

    public MyAgoraView(Context context) {
        super(context);
    }
}
