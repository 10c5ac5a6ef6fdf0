/*
 * Drives a short-video recording screen through four stages: an explanation panel, an optional
 * pre-record countdown, timed recording, and hand-off to a draft page. All timing runs as
 * self-reposting Runnables on the inherited mHandler. Each one advances its own counter once per
 * second (the draft check every 600 ms) and stops itself at a limit. Recording itself is delegated
 * to the AxxShortVideoManager singleton, and its listener callbacks move mRecordStatus to
 * recording or recorded. onPause clears every pending Runnable and onResume resets the page, so a
 * pause discards any countdown or timer. Leaving the task while recording or recorded saves the
 * video and finishes the activity instead.
 */
package com.renvitix.shortvideo;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvitix.shortvideo.view.AxxSquareGLSurfaceView;
import com.solvadex.base.GSBaseActivity;
import com.solvadex.base.log.LogUtil;
import com.solvadex.utils.ToastUtil;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class AxxShortVideoRecordActivity extends GSBaseActivity implements View.OnClickListener, PLRecordStateListener {

    /**
     * States held in mRecordStatus. INIT lasts until the record button is tapped, PREPARED covers
     * the countdown ticks, RECORDING starts only when onRecordStarted fires, and RECORDED when
     * onRecordStopped fires in the foreground. onError and resetPage return it to INIT.
     */
    protected static final int RECORD_INIT_STATUS = 0;
    protected static final int RECORD_PREPARED_RECORD_STATUS = 1;
    protected static final int RECORD_RECORDING_STATUS = 2;
    protected static final int RECORD_RECORDED_STATUS = 3;

    private AxxSquareGLSurfaceView mSurfaceView;
    private ImageView mIvRecord;
    private TextView mTvRecordTime;
    private SimpleDateFormat mDateFormat;
    private ScrollView mLlExplain;
    private Button mBtnKnow;
    private TextView mTvCountDown;
    private ImageView mIvCountDownSetting;
    private RelativeLayout mRlCountDownSetting;
    private TextView mTvCancel;

    /**
     * Elapsed recording seconds, advanced by mRecordRunnable and set back to 0 by resetPage and
     * onError.
     */
    private int mRecordTime = 0;
    /**
     * Maximum seconds, read from getMaxRecordTime once during construction. With the default 900
     * it is passed to prepareRecord and shown as 15:00.
     */
    protected int mMaxRecordTime = getMaxRecordTime();
    protected int mRecordStatus = RECORD_INIT_STATUS;
    /**
     * Set by onPause and the background callback, and cleared only by onTaskSwitchToForeground.
     * While true, onRecordStopped and gotoDraftPage do nothing.
     */
    protected boolean onSwitchToBackground = false;
    /**
     * Makes the background save run at most once per activity.
     */
    protected boolean isSavedFile = false;
    /**
     * Ticks once per second and stops one tick before the limit. With 900, the tick where
     * mRecordTime reaches 899 calls stopRecord instead of reposting, which ends the chain.
     */
    private Runnable mRecordRunnable = new Runnable() {
        public void run() {
            mRecordTime++;
            if (mRecordTime >= mMaxRecordTime - 1) {
                stopRecord();
            } else {
                changeRecordTimeView();
                mHandler.postDelayed(mRecordRunnable, 1000);
            }
        }
    };

    private MediaPlayer mMediaPlayer;
    /**
     * Countdown length in seconds, set from the panel to 0, 5 or 10.
     */
    protected int mMaxCountDownTime = 10;
    protected int mCountDownTime = 0;
    /**
     * Ticks once per second from startCountDown. The sound plays on the tick where four seconds
     * remain: tick 6 for 10, tick 1 for 5, and never for 0. With 0, the first tick already meets
     * the limit, so recording starts after one second without a number shown. PREPARED is set only
     * on ticks that repost.
     */
    protected Runnable mCountDownRunnable = new Runnable() {
        public void run() {
            mCountDownTime++;
            if (mMaxCountDownTime - mCountDownTime == 4) {
                if (mMediaPlayer == null) {
                    // Created on first need, reused for later countdowns, and released in
                    // onDestroy.
                    mMediaPlayer = MediaPlayer.create(AxxShortVideoRecordActivity.this, R.raw.count_down);
                }
                mMediaPlayer.start();
            }
            if (mCountDownTime >= mMaxCountDownTime) {
                mTvCountDown.setVisibility(View.GONE);
                startRecord();
            } else {
                mRecordStatus = RECORD_PREPARED_RECORD_STATUS;
                showCountDownView();
                mHandler.postDelayed(mCountDownRunnable, 1000);
            }
        }
    };

    /**
     * The check counter is never reset, so the limit of 20 covers the activity's lifetime.
     */
    private int mCheckDraftFileTimes = 0, mMaxCheckDraftFileTimes = 20;
    /**
     * Runs first 200 ms after onRecordStopped, then every 600 ms while the draft file is missing.
     * Check n runs at 200 + (n-1)*600 ms, so check 20 is at 11600 ms. The 21st call, at 12200 ms,
     * shows the failure toast and stops polling.
     */
    protected Runnable mSaveDraftRunnable = new Runnable() {
        public void run() {
            mCheckDraftFileTimes++;
            if (mCheckDraftFileTimes > mMaxCheckDraftFileTimes) {
                ToastUtil.showToast("视频缓存失败");
                return;
            }

            if (new File(AxxShortVideoManager.getInstance().getDraftFilePath()).exists()) {
                gotoDraftPage();
            } else {
                mHandler.postDelayed(mSaveDraftRunnable, 200 * 3);
            }
        }
    };

    protected int mMaxExplainedTime = 5;
    protected int mExplainedTime = 0;
    /**
     * Refreshes the button label on each tick. The fifth tick enables the button and ends the
     * chain.
     */
    protected Runnable mExplainedRunnable = new Runnable() {
        public void run() {
            mExplainedTime++;
            showRecordExplainView();
            if (mExplainedTime >= mMaxExplainedTime) {
                mBtnKnow.setEnabled(true);
            } else
                mHandler.postDelayed(mExplainedRunnable, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shortvideo_activity_record);

        // initUI must run first because mSurfaceView is passed to prepareRecord; the recorder is
        // initialised before it is prepared.
        initUI();
        AxxShortVideoManager.getInstance().initVideoRecorder(AxxShortVideoRecordActivity.this);
        prepareRecord();

        // onResume, which follows, removes and reposts this Runnable, so only one explanation
        // chain runs.
        mHandler.postDelayed(mExplainedRunnable, 1000);
        showRecordExplainView();
    }

    /**
     * Builds a new name from the current time on each call, so prepareRecord and gotoDraftPage
     * each get their own value.
     */
    protected String getRecordFileName() {
        return "record" + System.currentTimeMillis();
    }

    private void initUI() {
        mSurfaceView = findViewById(R.id.preview);
        mIvRecord = findViewById(R.id.ivRecord);
        mTvRecordTime = findViewById(R.id.tvRecordTime);
        mLlExplain = findViewById(R.id.llExplained);
        mTvCountDown = findViewById(R.id.tvCountDown);
        mRlCountDownSetting = findViewById(R.id.rlCountDownSetting);
        mIvCountDownSetting = findViewById(R.id.ivCountDownSetting);
        mTvCancel = findViewById(R.id.tvCancel);
        mBtnKnow = findViewById(R.id.btnKnow);
        mBtnKnow.setEnabled(false);

        findViewById(R.id.ivBack).setOnClickListener(this);
        mIvRecord.setOnClickListener(this);
        // resetPage, run from onResume, enables this button again.
        mIvRecord.setEnabled(false);
        findViewById(R.id.rlCancel).setOnClickListener(this);
        findViewById(R.id.tvCountDownClose).setOnClickListener(this);
        findViewById(R.id.tvCountDown5).setOnClickListener(this);
        findViewById(R.id.tvCountDown10).setOnClickListener(this);
        mBtnKnow.setOnClickListener(this);

        // With the default limit this shows "00:00 — 15:00" before recording starts.
        changeRecordTimeView();
    }

    public ScrollView getmLlExplain() {
        return mLlExplain;
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        ToastUtil.showToast("申请权限被拒绝");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivBack) {
            onBackPressed();
        } else if (view.getId() == R.id.ivRecord) {
            // Taps act on mRecordStatus. From INIT the button is disabled until startRecord
            // enables it, so one countdown starts per reset.
            switch (mRecordStatus) {
                case RECORD_INIT_STATUS:
                    findViewById(R.id.rlCancel).setVisibility(View.INVISIBLE);
                    mRlCountDownSetting.setVisibility(View.GONE);
                    mTvRecordTime.setVisibility(View.VISIBLE);

                    // With a length of 0 no number is shown, but startCountDown still waits one
                    // tick.
                    if (mMaxCountDownTime != 0) {
                        showCountDownView();
                    }
                    startCountDown();
                    mIvRecord.setEnabled(false);
                    break;
                case RECORD_PREPARED_RECORD_STATUS:
                    mIvRecord.setEnabled(false);
                    break;
                case RECORD_RECORDING_STATUS:
                    mIvRecord.setEnabled(true);
                    // 60*10 is 600 ticks, which is 10 minutes. Before that only a toast is shown
                    // and recording goes on.
                    if (mRecordTime < 60*10)
                        ToastUtil.showToast("请至少录制10分钟");
                    else
                        stopRecord();
                    break;
                case RECORD_RECORDED_STATUS:
                    break;
            }
        } else if (view.getId() == R.id.btnKnow) {
            mLlExplain.setVisibility(View.GONE);
            // Dismissing the explanation enables recording.
            mIvRecord.setEnabled(true);
        } else if (view.getId() == R.id.rlCancel) {
            // rlCancel toggles the countdown panel. Each choice below sets the length and toggles
            // again, which closes the panel when it was open.
            switchCountDownSetingView();
        } else if (view.getId() == R.id.tvCountDownClose) {
            mMaxCountDownTime = 0;
            switchCountDownSetingView();
        } else if (view.getId() == R.id.tvCountDown5) {
            mMaxCountDownTime = 5;
            switchCountDownSetingView();
        } else if (view.getId() == R.id.tvCountDown10) {
            mMaxCountDownTime = 10;
            switchCountDownSetingView();
        }
    }

    /**
     * Whether the countdown panel is showing; switchCountDownSetingView flips it after each
     * change.
     */
    private boolean isShowCountDownSetting = false;

    private void switchCountDownSetingView() {
        if (isShowCountDownSetting) {
            mRlCountDownSetting.setVisibility(View.GONE);
            mIvCountDownSetting.setVisibility(View.VISIBLE);
            mTvCancel.setVisibility(View.GONE);
            mTvRecordTime.setVisibility(View.VISIBLE);
        } else {
            mRlCountDownSetting.setVisibility(View.VISIBLE);
            mIvCountDownSetting.setVisibility(View.GONE);
            mTvCancel.setVisibility(View.VISIBLE);
            mTvRecordTime.setVisibility(View.GONE);
        }
        isShowCountDownSetting = !isShowCountDownSetting;
    }

    @Override
    public void onBackPressed() {
        // Back is refused only in RECORDING. During the countdown it leaves, and onPause clears
        // the pending ticks.
        if (mRecordStatus == RECORD_RECORDING_STATUS) {
            ToastUtil.showToast("请先结束录制~");
            return;
        }
        super.onBackPressed();
    }

    protected void showRecordExplainView() {
        // Remaining seconds: after two ticks, 5 - 2 = 3 gives "知道了（3）", and at zero the plain
        // label is used.
        int second = mMaxExplainedTime - mExplainedTime;
        if (second > 0)
            mBtnKnow.setText("知道了（" + second + "）");
        else
            mBtnKnow.setText("知道了");
    }

    protected void showCountDownView() {
        mTvCountDown.setVisibility(View.VISIBLE);
        // Remaining seconds: with 10 and three ticks done, it shows 7.
        mTvCountDown.setText((mMaxCountDownTime - mCountDownTime) + "");
    }

    /**
     * mRecordStatus is left as is; RECORDING and the per-second timer start only in
     * onRecordStarted.
     */
    protected void startRecord() {
        mIvRecord.setEnabled(true);
        mIvRecord.setImageResource(R.mipmap.shortvideo_recording);
        AxxShortVideoManager.getInstance().startRecord(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    protected void prepareRecord() {
        AxxShortVideoManager.getInstance().prepareRecord(mSurfaceView, mMaxRecordTime, getRecordFileName());
    }

    protected void stopRecord() {
        AxxShortVideoManager.getInstance().stopRecord();
        // Drops any pending tick so the timer cannot call stopRecord a second time.
        mHandler.removeCallbacks(mRecordRunnable);
    }

    protected void gotoDraftPage() {
        // In the background, onTaskSwitchToBackground saves and finishes instead.
        if (onSwitchToBackground)
            return;
        Intent intentUpload = new Intent(this, AxxShortVideoDraftActivity.class);
        intentUpload.putExtra("savedFile", false);
        intentUpload.putExtra("videoPath", AxxShortVideoManager.getInstance().getCurrentRecordVideo().videoPath);
        intentUpload.putExtra("videoName", getRecordFileName());
        startActivity(intentUpload);
        finish();
    }

    private void changeRecordTimeView() {
        // Labels elapsed against limit: 75 of 900 seconds gives "01:15 — 15:00".
        onRecording(mMaxRecordTime, mRecordTime);
        mTvRecordTime.setText(getCountDownDate(mRecordTime * 1000, mMaxRecordTime * 1000));
    }

    protected void startCountDown() {
        mHandler.postDelayed(mCountDownRunnable, 1000);
    }

    /**
     * 获取格式化时间
     */
    private String getCountDownDate(long recordingTime, long totalTime) {
        // Both values are milliseconds from the epoch. The mm field wraps after 59 minutes, so a
        // limit of 3600 s would show as 00:00.
        Date date = new Date(recordingTime);
        if (mDateFormat == null) {
            mDateFormat = new SimpleDateFormat("mm:ss");
            // durations, not wall-clock times
            mDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        String recording = mDateFormat.format(date);
        date = new Date(totalTime);
        return recording + " — " + mDateFormat.format(date);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AxxShortVideoManager.getInstance().resume();
        // resetPage runs on every resume, including the first one after onCreate.
        resetPage();
        // onPause cleared all callbacks, so an unfinished explanation chain is restarted here.
        // Removing first keeps the first resume, which follows onCreate's post, to a single chain.
        if (mExplainedTime < mMaxExplainedTime) {
            mHandler.removeCallbacks(mExplainedRunnable);
            mHandler.postDelayed(mExplainedRunnable, 1000);
        }
    }

    @Override
    public void onTaskSwitchToForeground() {
        super.onTaskSwitchToForeground();
        onSwitchToBackground = false;
    }

    @Override
    public void onTaskSwitchToBackground() {
        super.onTaskSwitchToBackground();
        onSwitchToBackground = true;

        // While recording or recorded, the video is saved once and the activity finishes. The
        // duration is the elapsed ticks in milliseconds, so 120 ticks become 120000.
        if (mRecordStatus == RECORD_RECORDING_STATUS || mRecordStatus == RECORD_RECORDED_STATUS) {
            if (isSavedFile) {
                return;
            }
            AxxShortVideoManager.getInstance().getCurrentRecordVideo().duration=mRecordTime*1000;
            AxxShortVideoManager.getInstance().saveRecordVideo(createVideoSaveListener());
            isSavedFile = true;

            finish();
            return;
        }

        // Outside recording, the explanation becomes dismissable at once.
        mBtnKnow.setEnabled(true);
        mBtnKnow.setText("知道了");
    }

    private void resetPage() {
        // Returns to INIT and the idle image. The explanation counters and mCheckDraftFileTimes
        // are left as they are.
        mRecordTime = 0;
        mCountDownTime = 0;
        mRecordStatus = RECORD_INIT_STATUS;
        mTvCountDown.setVisibility(View.GONE);
        changeRecordTimeView();
        mIvRecord.setImageResource(R.mipmap.shortvideo_record);
        mIvRecord.setEnabled(true);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Clears every Runnable above, stopping the countdown, timer, explanation and draft
        // polling.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);

        // Stays true through onResume until onTaskSwitchToForeground clears it.
        onSwitchToBackground = true;
        AxxShortVideoManager.getInstance().pause();
    }

    @Override
    protected void onDestroy() {
        // Tears down the recorder, then releases the countdown sound player if it was created.
        AxxShortVideoManager.getInstance().destroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onReady() {
        ///准备结束
        LogUtil.i("llalla");
    }

    @Override
    public void onError(final int code) {
        // Cancels both timers and resets the counters and state for a fresh attempt. The view
        // updates go through runOnUiThread.
        ToastUtil.showToast("录制失败");
        mHandler.removeCallbacks(mCountDownRunnable);
        mHandler.removeCallbacks(mRecordRunnable);
        mCountDownTime = 0;
        mRecordTime = 0;
        mRecordStatus = RECORD_INIT_STATUS;
        runOnUiThread(() -> {
            mIvRecord.setImageResource(R.mipmap.shortvideo_record);
            changeRecordTimeView();
        });
    }

    @Override
    public void onDurationTooShort() {///可收录数据太短的回调
        LogUtil.i("llalla");
    }

    @Override
    public void onRecordStarted() {
        // Entering RECORDING lets the record button stop the recording and makes back refuse. The
        // first timer tick follows one second later.
        mRecordStatus = RECORD_RECORDING_STATUS;
        mHandler.postDelayed(mRecordRunnable, 1000);
        AxxShortVideoManager.getInstance().captureFrame();
    }

    @Override
    public void onSectionRecording(long duration, long allDuration, int sectionCount) {
        LogUtil.i("llalla");
    }

    @Override
    public void onRecordStopped() {
        // In the background the save is driven by onTaskSwitchToBackground, so no draft polling
        // starts.
        if (onSwitchToBackground) {
            return;
        }
        mRecordStatus = RECORD_RECORDED_STATUS;

        mHandler.postDelayed(mSaveDraftRunnable, 200);
    }

    @Override
    public void onSectionIncreased(long duration, long allDuration, int sectionCount) {
        LogUtil.i("llalla");
    }

    @Override
    public void onSectionDecreased(long duration, long allDuration, int sectionCount) {
        LogUtil.i("llalla");
    }

    @Override
    public void onRecordCompleted() {///视频合成结束
        LogUtil.i("llalla");
    }

    /**
     * Used only by the background save in onTaskSwitchToBackground.
     */
    private PLVideoSaveListener createVideoSaveListener() {
        return new PLVideoSaveListener() {
            @Override
            public void onSaveVideoSuccess(String path) {
                // Success saves the video and failure shows a toast. Cancel and progress are ignored.
                AxxShortVideoManager.getInstance().saveRecordedVideo();
            }

            @Override
            public void onSaveVideoFailed(final int errorCode) {
                ToastUtil.showToast("视频保存失败");
            }

            @Override
            public void onSaveVideoCanceled() {
            }

            @Override
            public void onProgressUpdate(float percentage) {
            }
        };
    }

    @Override
    protected void checkUpdate() {
    }

    protected int getMaxRecordTime() {
        // 60 * 15 = 900 seconds, so the timer stops recording automatically at tick 899.
        return 60 * 15;
    }

    @Override
    public void kickOut(String imServerTime) {

    }

    /**
     * Called on every time-label refresh with the limit and elapsed seconds; empty here, for
     * subclasses to fill.
     */
    protected void onRecording(int totalTime, int recordingTime) {
    }
}
