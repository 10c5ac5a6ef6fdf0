/*
 * Hands the "url" extra to a VideoView with a platform MediaController and starts playback. An
 * empty or missing url shows a toast and closes the screen. Playback pauses with the activity and
 * stops on destroy.
 */
package com.soldador.teacherapp.hy;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.soldador.base.BaseActivity;
import com.soldador.teacherapp.R;
import com.solvadex.utils.ToastUtil;

/**
 * Plays a course video (the "url" extra) full screen with the platform player and its controls.
 */
public class ShowVideoActivity extends BaseActivity {

    public static final String EXTRA_URL = "url";

    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hy_activity_show_video);
        mVideoView = findViewById(R.id.vv_show_video);
        mVideoView.setMediaController(new MediaController(this));
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Both null and "" stop here, before setVideoURI is given an unusable URI.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show(this, "视频地址为空");
            finish();
            return;
        }
        mVideoView.setVideoURI(Uri.parse(url));
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mVideoView is assigned before the early finish, so it is non-null here even when no url
        // was given.
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
