/*
 * Wraps the short-video SDK editor in a layout that previews a clip on a GL surface, with a
 * tappable overlay holding a play, pause or replay button. The host calls init(source, dest) after
 * construction to create the editor, then drives it through play, pause, seekTo and saveVideo. One
 * mStatus value decides what a button tap does, and completion or surface loss moves it to
 * COMPLETE so the next tap replays from the start. Progress comes from the frame callback, which
 * posts a throttled position update to the playing listener.
 */
package com.renvitix.shortvideo.view;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvitix.shortvideo.AxxShortVideoConfig;
import com.renvitix.shortvideo.R;
import com.renvitix.shortvideo.listener.AxxShortVideoPlayingListener;
import com.solvadex.base.log.LogUtil;
import com.qiniu.pili.droid.shortvideo.PLShortVideoEditor;
import com.qiniu.pili.droid.shortvideo.PLVideoEditSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoFilterListener;
import com.qiniu.pili.droid.shortvideo.PLVideoPlayerListener;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

public class AxxShortVideoEditorPlayer extends RelativeLayout implements PLVideoFilterListener, PLVideoPlayerListener, View.OnClickListener {
    private GLSurfaceView mSurfaceView;
    private RelativeLayout mRlOverlay;
    private ImageView mIvFirstFrame;
    private ImageView mIvPlayer;

    /**
     * Null until init(String, String) runs; every playback method dereferences it, so that call
     * must come first.
     */
    private PLShortVideoEditor mShortVideoEditor;

    /**
     * Last position in ms handed to the playing listener, used by onPlay to throttle updates.
     */
    private int mCurrentDuration = 0;
    /**
     * Read from the editor in play(), so it is 0 before the first play.
     */
    private int mTotalDuration;
    /**
     * Mirrors the overlay visibility so a surface tap can toggle it.
     */
    private boolean mShowOverlay = false;

    private int mStatus;

    /**
     * Values of mStatus; changeStatus switches on them.
     */
    private static final int PREPARED = 0;
    private static final int PLAYING = 1;
    private static final int PAUSE = 2;
    private static final int COMPLETE = 3;
    private long mBeginVideoTime;
    private long mEndVideoTime;
    private AxxShortVideoPlayingListener mPlayingListener;

    /**
     * 延时隐藏浮层
     */
    private Runnable mRunnable = () -> showOrHideOverlay(false);

    public AxxShortVideoEditorPlayer(Context context) {
        super(context);
        init(context);
    }

    public AxxShortVideoEditorPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates the layout and routes taps on both the surface and the button to onClick; the
     * editor itself is created later.
     */
    private void init(Context context) {
        View.inflate(context, R.layout.shortvideo_editor_player, this);
        mRlOverlay = findViewById(R.id.rlOverlay);
        mIvFirstFrame = findViewById(R.id.ivFirstFrame);
        mIvPlayer = findViewById(R.id.ivPlay);
        mSurfaceView = findViewById(R.id.surfaceView);
        mSurfaceView.setOnClickListener(this);
        mIvPlayer.setOnClickListener(this);
        mStatus = PREPARED;
    }

    public void init(String sourceVideoPath, String destVideoPath) {
        PLVideoEditSetting setting = new PLVideoEditSetting();
        setting.setSourceFilepath(sourceVideoPath);
        setting.setDestFilepath(destVideoPath);
        setting.setGifPreviewEnabled(false);

        mShortVideoEditor = new PLShortVideoEditor(mSurfaceView);
        mShortVideoEditor.setVideoEncodeSetting(AxxShortVideoConfig.getVideoEncodeSetting(getContext()));
        mShortVideoEditor.setVideoEditSetting(setting);
        mShortVideoEditor.setPlaybackLoop(false);
        mShortVideoEditor.setVideoPlayerListener(this);

        // The source height and width are read only to be logged below.
        MediaMetadataRetriever m = new MediaMetadataRetriever();
        m.setDataSource(sourceVideoPath);
        String height = m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String width = m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        try {
            m.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.d("AxxShortVideoEditorPlayer==sourceVideoPath" + sourceVideoPath + "destVideoPath" + destVideoPath);
        LogUtil.d("AxxShortVideoEditorPlayer==height" + height + "width" + width);
    }

    @SuppressWarnings("unused")
    public void setSaveVideoTime(long beginTime, long endTime) {
        mBeginVideoTime = beginTime;
        mEndVideoTime = endTime;
    }

    public void setPlayingListener(AxxShortVideoPlayingListener playingListener) {
        mPlayingListener = playingListener;
    }

    /**
     * Set only when pause() interrupts real playback, so resume() does nothing after a pause made
     * from PREPARED, PAUSE or COMPLETE.
     */
    private boolean isPaused = false;

    @SuppressWarnings("unused")
    public void resume() {
        if (isPaused) {
            mShortVideoEditor.resumePlayback();
            mStatus = PLAYING;
            isPaused = false;
        }
    }

    public void play() {
        mShortVideoEditor.startPlayback(this);
        // Read after startPlayback and cast to int milliseconds; this is the total later passed to
        // onPlaying.
        mTotalDuration = (int) mShortVideoEditor.getDurationMs();
        mStatus = PLAYING;
        mIvPlayer.setImageResource(R.mipmap.shortvideo_pause);
    }

    public void pause() {
        try {
            mShortVideoEditor.pausePlayback();
            if (mStatus == PLAYING) {
                isPaused = true;
            }
            mStatus = PAUSE;
            mIvPlayer.setImageResource(R.mipmap.shortvideo_play);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ImageView getFirstFrameImageView() {
        return mIvFirstFrame;
    }

    public void saveVideo(PLVideoSaveListener listener) {
        // The save listener is set on the editor before saving starts, and this view is passed to
        // save as its frame filter listener.
        mShortVideoEditor.setVideoSaveListener(listener);
        mShortVideoEditor.save(this);
    }

    public void cancelSave() {
        mShortVideoEditor.cancelSave();
    }

    @SuppressWarnings("unused")
    public void stop() {

        try {
            mShortVideoEditor.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void seekTo(int timeMs) {
        // seek 前先暂停
        pause();
        // Afterwards the status is PAUSE and the icon shows play, so the next button tap calls
        // play().
        mShortVideoEditor.seekTo(timeMs);
    }

    public long getDuration() {
        return mShortVideoEditor.getDurationMs();
    }

    @Override
    public void onClick(View v) {
        // A surface tap toggles the overlay; a button tap advances the playback state.
        if (v == mSurfaceView) {
            showOrHideOverlay(!mShowOverlay);
        } else if (v == mIvPlayer) {
            changeStatus();
        }
    }

    private void onPlay() {
        // Reached once per rendered frame, posted from onDrawFrame.
        int duration = mShortVideoEditor.getCurrentPosition();
        // 间距超过 25ms 进行一次更新，不用每次都更新
        if (Math.abs(duration - mCurrentDuration) >= 25) {
            // Example: with 1000 last reported, positions 1010 and 1020 are skipped, and 1030 is
            // reported and becomes the new base.
            mCurrentDuration = duration;
            if (null != mPlayingListener) {

                mPlayingListener.onPlaying(mTotalDuration, duration);
            }
        }
    }

    @Override
    public void onCompletion() {
        // Shows the overlay with the replay icon without posting the delayed hide.
        mRlOverlay.setVisibility(VISIBLE);
        mIvPlayer.setImageResource(R.mipmap.shortvideo_replay);
        mStatus = COMPLETE;
    }

    private void showOrHideOverlay(boolean show) {
        mRlOverlay.setVisibility(show ? VISIBLE : GONE);
        mShowOverlay = show;

        // Showing schedules mRunnable to hide after 2000 ms; hiding, by tap or by that runnable,
        // removes any pending one.
        if (show) {
            postDelayed(mRunnable, 2000);
        } else {
            removeCallbacks(mRunnable);
        }
    }

    private void changeStatus() {
        switch (mStatus) {
            case PREPARED:
                play();
                break;
            case PLAYING:
                pause();
                break;
            case PAUSE:
                play();
                break;
            // Replay: the listener is told first, then the editor seeks to 0 and the overlay is
            // hidden before play() restarts.
            case COMPLETE:
                if (null != mPlayingListener) {
                    mPlayingListener.onStartPlay();
                }
                mShortVideoEditor.seekTo(0);
                mRlOverlay.setVisibility(GONE);
                play();
                break;
        }

        if (mStatus == PREPARED) {
            mStatus = PLAYING;
            play();
        }
    }


    //播放器接口
    @Override
    public void onSurfaceCreated() {

    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        LogUtil.i("record -> onSurfaceChanged");
    }

    @Override
    public void onSurfaceDestroy() {
        // Losing the surface marks playback COMPLETE, so the next button tap takes the replay path
        // and seeks to 0.
        mStatus = COMPLETE;
        LogUtil.i("record -> onSurfaceDestroy");

    }

    @Override
    public int onDrawFrame(int texId, int texWidth, int texHeight, long timestampNs, float[] transformMatrix) {
        // post hands onPlay to the view's UI thread, so the listener is called there rather than
        // inside the frame callback.
        post(() -> onPlay());
        return 0;
    }
}
