/*
 * Accessors the Activity hosting the presenter must implement, so it can keep the play position,
 * the open group, the orientation, the video kind and the media controller.
 */
package com.easefun.polyvsdk.demo;

public interface IIjkVideoContract {

    //隐藏的列表View, 提前展开那一栏, vid在集合中的位置
    int getTemExpandPos();

    void setTemExpandPos(int temExpandPos);
    int getPosVid();
    void setPosVid(int posVid);

    //用于判断是竖屏还是横屏播放
    boolean isScreenPor();

    //正常视频或者AI视频
    boolean isAIVideo();

    MediaController getIijMediaController();

    void setIijMediaController(MediaController iijMediaController);

}
