/*
 * Shows one VideoView's picture large, with that window's name and microphone icon, and hands the
 * window back when tapped. setSelf and setTeacher must be called before setVideoView to take
 * effect, since the name colour is chosen there. The audio and reset calls do nothing to a window
 * until setVideoView has set one. openAudio and muteAudio keep this icon and the source window's
 * icon in step. They touch the RTC engine only when the shown window is the local user's.
 */
package com.briretix.plasoliveclassandroidsdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.agora.rtc.mediaio.AgoraSurfaceView;

/**
 * 全屏视频view：把视频条中某个窗口（videoView）的画面放大到视频条左侧的区域。
 * 点击全屏画面结束全屏，窗口回到视频条。
 */
public class FullScreenVideoView extends RelativeLayout implements View.OnClickListener {

    /**
     * Shared with the VideoView windows; it supplies the RTC engine, the local user's uid and
     * resetScreenVideo.
     */
    private BriretixVideoLiveClassManager mManager;

    public VideoView videoView;                         //全屏显示的视频窗口
    /**
     * These flags only choose the name colour in setVideoView. Local audio and video decisions go
     * by isLocal instead.
     */
    private boolean isTeacher = false;
    private boolean isSelf = false;

    private RelativeLayout rlFullSurface;
    private TextView tvFullName;
    private ImageView ivFullVoice;

    public FullScreenVideoView(Context context, BriretixVideoLiveClassManager manager) {
        super(context);
        mManager = manager;
        LayoutInflater.from(context).inflate(R.layout.briretix_full_screen_video_view, this, true);
        rlFullSurface = findViewById(R.id.rl_full_surface);
        tvFullName = findViewById(R.id.tv_full_name);
        ivFullVoice = findViewById(R.id.iv_full_voice);
        setOnClickListener(this);
    }

    public void setTeacher(boolean teacher) {
        isTeacher = teacher;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    /**
     * 接过窗口的画面，铺满全屏区域。
     */
    public void addSurfaceView(AgoraSurfaceView surface) {
        if (surface == null) {
            return;
        }
        // A View can have only one parent, so the surface is removed from its current parent
        // before it is added here.
        VideoView.detach(surface);
        // Index 0 makes the surface the first child, so any other children of rlFullSurface are
        // drawn over it.
        rlFullSurface.addView(surface, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 背景颜色 1：亮色，2：暗色。
     */
    public void setBg(int color) {
        // Any value other than 1 gives the dark colour.
        setBackgroundColor(getResources().getColor(color == 1 ? R.color.briretix_video_bg_light : R.color.briretix_video_bg_dark));
    }

    /**
     * 显示窗口的名字和麦克风状态；老师、助教和自己的名字底色与视频条中一致。
     */
    public void setVideoView(VideoView view) {
        videoView = view;
        tvFullName.setText(view.getStuName());
        // isSelf counts only when the window is not also a teacher's, so a teacher's own window
        // gets the teacher colour.
        if (isSelf && !isTeacher) {
            tvFullName.setBackgroundColor(getResources().getColor(R.color.briretix_name_bg_myself));
        } else if (isTeacher) {
            tvFullName.setBackgroundColor(getResources().getColor(R.color.briretix_name_bg_teacher));
        } else {
            tvFullName.setBackgroundColor(getResources().getColor(R.color.briretix_name_bg_dark));
        }
        // The icon is copied from the window's stored state, so it matches the strip at the moment
        // full screen starts.
        showVoice(view.isVoiceOpen());
    }

    /**
     * 麦克风打开。全屏的是自己时，同时打开本地音频（与视频条中的处理一致）。
     */
    public void openAudio() {
        showVoice(true);
        if (videoView != null) {
            videoView.setVoiceImage(true);
        }
        if (isLocal() && mManager.mRtcEngine != null) {
            mManager.mRtcEngine.muteLocalAudioStream(false);
            mManager.mRtcEngine.enableLocalAudio(true);
        }
    }

    /**
     * 麦克风关闭。全屏的是自己时，同时关闭本地音频。
     */
    public void muteAudio() {
        showVoice(false);
        if (videoView != null) {
            videoView.setVoiceImage(false);
        }
        if (isLocal() && mManager.mRtcEngine != null) {
            mManager.mRtcEngine.muteLocalAudioStream(true);
            mManager.mRtcEngine.enableLocalAudio(false);
        }
    }

    /**
     * 结束全屏，窗口回到视频条。isVideoClose 为 true 表示画面已关闭：窗口放回后隐藏，
     * 全屏的是自己时同时关闭本地摄像头。
     */
    public void resetVideo(boolean isVideoClose) {
        if (videoView == null) {
            return;
        }
        // The camera is turned off only for the local user. Remote streams are not touched here.
        if (isVideoClose && isLocal() && mManager.mRtcEngine != null) {
            mManager.mRtcEngine.muteLocalVideoStream(true);
            mManager.mRtcEngine.enableLocalVideo(false);
        }
        mManager.resetScreenVideo(videoView, isVideoClose);
    }

    @Override
    public void onClick(View v) {
        // A tap always hands the window back with its video still on.
        resetVideo(false);
    }

    private boolean isLocal() {
        // A window counts as local only when its view id was set to the manager's local uid.
        return videoView != null && videoView.getId() == mManager.localViewUid;
    }

    private void showVoice(boolean isOpen) {
        ivFullVoice.setImageResource(isOpen ? R.drawable.briretix_ic_voice_open : R.drawable.briretix_ic_voice_close);
    }
}
