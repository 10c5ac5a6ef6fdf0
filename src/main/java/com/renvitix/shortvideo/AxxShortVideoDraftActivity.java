/*
 * Screen that plays a recorded or drafted video alongside a scrollable frame strip, then saves it
 * and can hand it on to an upload page. initData reads the intent extras and the shared
 * AxxShortVideoManager record, and initUI wires the player and the strip to the resulting paths,
 * so initData must run first. Playback and strip scrolling drive each other through the playing
 * and scroll callbacks. A first save goes through the player and a later one through
 * compressVideoResouce; both report back through the PLVideoSaveListener callbacks, whose outcome
 * depends on mHasSavedFile and shouldGoUploadPage.
 */
package com.renvitix.shortvideo;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvitix.shortvideo.listener.AxxShortVideoPlayingListener;
import com.renvitix.shortvideo.listener.SVNoDoubleClickListener;
import com.renvitix.shortvideo.module.AxxShortVideoRecordVideo;
import com.renvitix.shortvideo.view.AxxShortVideoEditorPlayer;
import com.renvitix.shortvideo.view.FrameListView;
import com.solvadex.base.GSBaseActivity;
import com.solvadex.base.log.LogUtil;
import com.solvadex.utils.ToastUtil;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import java.io.File;

/**
 * 视频编辑草稿页
 */
public class AxxShortVideoDraftActivity extends GSBaseActivity implements PLVideoSaveListener, View.OnClickListener,
        FrameListView.OnVideoFrameScrollListener, AxxShortVideoPlayingListener {
    /**
     * Compared against the "fromVideo" intent extra to tell whether the screen was opened from the
     * draft list.
     */
    public static final String fromDraftList = "fromDraftList";
    protected String mVideoPath = "";
    protected String mVideoName="";
    protected String fromVideoType="";//是否来自草稿箱
    protected String mSnapshotPath="";//截图地址
    protected String mDraftVideoPath="";
    protected int mDuration = 0;
    protected AxxShortVideoRecordVideo mRecordVideo;//视频对象
    /**
     * True once the video at mVideoPath is a saved file; it decides whether saving compresses or
     * does a first save, and whether onDestroy keeps the draft.
     */
    protected boolean mHasSavedFile = false;

    protected LinearLayout mLlBack;
    protected Button mBtnSave;
    protected Button mBtnUpload;
    protected FrameListView mFrameListView;
    protected AxxShortVideoEditorPlayer mEditorPlayer;

    /**
     * Set only by the upload button, so a successful first save opens the upload page instead of
     * finishing.
     */
    private boolean shouldGoUploadPage=false;

    protected TextView mTvProcess;
    protected ProgressBar mPbSaveFile;
    private Dialog mDialog;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shortvideo_activity_draft);

        initData();
        initUI();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this screen clears any pending upload intent from an earlier save
        // attempt.
        shouldGoUploadPage=false;
        mEditorPlayer.resume();
    }

    /**
     * 初始化界面数据
     */
    private void initData() {
        mVideoPath = getIntent().getStringExtra("videoPath");
        mVideoName = getIntent().getStringExtra("videoName");
        fromVideoType = getIntent().getStringExtra("fromVideo");
        mSnapshotPath = getIntent().getStringExtra("snapshotPath");
        mHasSavedFile =getIntent().getBooleanExtra("hasSavedFile",false);
        mDuration = getIntent().getIntExtra("videoDuration",0);
        //草稿视频地址
        mDraftVideoPath = AxxShortVideoManager.getInstance().getDraftFilePath();
        // For an already saved video, the video file itself is what gets played and shown in the
        // frame strip.
        if (mHasSavedFile){
            mDraftVideoPath = mVideoPath;
        }
        // An existing manager record is reused; one is built from the extras only when the manager
        // has none.
        if (AxxShortVideoManager.getInstance().getCurrentRecordVideo() == null) {
            AxxShortVideoManager.getInstance().initRecordVideo(mVideoName,mVideoPath,mSnapshotPath,mDuration);
        }
        mRecordVideo = AxxShortVideoManager.getInstance().getCurrentRecordVideo();
        // The record's path replaces the intent extra, so a reused record wins over what the
        // intent passed.
        mVideoPath = mRecordVideo.videoPath;
    }

    /**
     * 初始化界面UI
     */
    private void initUI(){
        mLlBack = findViewById(R.id.llBack);
        mBtnSave = findViewById(R.id.btnSave);
        mBtnUpload = findViewById(R.id.btnUpload);
        mEditorPlayer = findViewById(R.id.shortVideoPlayer);
        mFrameListView = findViewById(R.id.frameListView);
        mBtnSave.setOnClickListener(this);
        mBtnUpload.setOnClickListener(new SVNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                saveAndGotoUploadPage();
            }
        });
        mBtnSave.setOnClickListener(this);
        mLlBack.setOnClickListener(this);
        mFrameListView.setVideoPath(mDraftVideoPath);
        mFrameListView.setOnVideoFrameScrollListener(this);
        //视频播放
        mEditorPlayer.init(mDraftVideoPath,mVideoPath);
        mEditorPlayer.setPlayingListener(this);
        mEditorPlayer.play();
        long duration = mEditorPlayer.getDuration();
        //最长900000毫秒，15分钟
        if (duration>15*60*1000&&!mHasSavedFile){
            duration = 15*60*1000;
        }
        // The record's duration is filled in only when it has none yet, and it takes the capped
        // value.
        if (mRecordVideo.duration==0){
            mRecordVideo.duration = (int) (duration);
        }
        mEditorPlayer.setSaveVideoTime(0L,duration);
    }

    protected void saveRecordVideo() {
        // Already saved: it is compressed unless opened from the draft list, in which case nothing
        // happens here. Not saved: the progress dialog is shown and the player writes the file.
        if (mHasSavedFile) {
            if (!fromDraftList.equals(fromVideoType)){
                Log.d("saveRecordVideo","mHasSavedFile==="+mHasSavedFile+"======"+mRecordVideo.videoPath);
                compressVideoResouce(mRecordVideo.videoPath,this);
            }
        } else {
            showSaveFileDialog();
            this.mEditorPlayer.saveVideo(this);
        }
    }

    /**
     * 保存并去上传页
     */
    private void saveAndGotoUploadPage() {
        // The base method returns false, so the upload flow runs only where shouldGoToUploadPage
        // is overridden.
        if (shouldGoToUploadPage(mRecordVideo)) {
            shouldGoUploadPage = true;
            saveRecordVideo();
            // A saved video opened from the draft list gets no save callback, because
            // saveRecordVideo does nothing for it, so the jump happens directly here.
            if (mHasSavedFile&&fromDraftList.equals(fromVideoType)){
                gotoUploadPage(mRecordVideo);
            }
        }
    }

    protected void compressVideoResouce(String videoPath, PLVideoSaveListener listener) {
    }

    /**
     * 是否需要跳转到上传页
     *
     * @param recordVideo 视频相关数据
     */
    protected boolean shouldGoToUploadPage(AxxShortVideoRecordVideo recordVideo) {
        return false;
    }

    /**
     * 跳转到上传页
     * @param recordVideo 视频相关数据
     */
    protected void gotoUploadPage(AxxShortVideoRecordVideo recordVideo) {
    }

    protected void showSaveFileDialog() {
        // The dialog is built once and reused, and its progress views are bound at the same
        // moment.
        if (mDialog == null) {
            mDialog = new Dialog(this, R.style.shortvideo_bottomDialog);
            mDialog.setContentView(R.layout.shortvideo_save_video);

            mTvProcess = mDialog.findViewById(R.id.tvProgress);
            mPbSaveFile = mDialog.findViewById(R.id.pbSaveFile);

            mDialog.setCanceledOnTouchOutside(false);
            // It cannot be dismissed by the user, so it stays up until a save callback closes it.
            mDialog.setCancelable(false);
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

        mDialog.show();
    }


    @Override
    public void onStartPlay() {
        mFrameListView.scrollToTime(0);
    }

    @Override
    public void onPlaying(int cTime, int time) {
        // The strip follows the second argument, time, not cTime.
        mFrameListView.scrollToTime(time);
    }

    @Override
    public void onVideoFrameScrollChanged(long time) {
        LogUtil.i("record -> time = " + time);
        // Scrolling the strip seeks the player, narrowing the long time to int.
        mEditorPlayer.seekTo((int) time);
    }

    @Override
    public void onClick(View v) {
        if (v == mLlBack) {
            onBackPressed();
        } else if (v == mBtnSave) {
            saveRecordVideo();
        }
    }

    @Override
    public void checkUpdate() {

    }

    @Override
    public void kickOut(String msg) {

    }

    @Override
    public void onSaveVideoCanceled() {
        // After a cancel, a later plain save no longer jumps to the upload page.
        shouldGoUploadPage = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast("取消保存视频");
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onProgressUpdate(float percentage) {
        // The fraction becomes a truncated percent, for example 0.456 gives 45.
        final int value = (int) (percentage * 100);
        runOnUiThread(() -> {
            mTvProcess.setText("视频压缩中... " + value + "%");
            mPbSaveFile.setProgress(value);
        });
    }

    public float getFileSize(String path) {

        File file = new File(path);
        if (file.exists()) {

            float length = file.length();
            // Bytes become megabytes rounded to two decimals, for example 1,572,864 bytes gives
            // 1.5.
            return (float) Math.round((length / (1024.0f * 1024)) * 100) / 100;
        } else {
            return 0;
        }
    }

    @Override
    public void onSaveVideoSuccess(String path) {
        // When the file was already saved, this success is the compression result, so the record
        // takes the compressed path and goes straight to upload.
        if (mHasSavedFile) {
            LogUtil.d("After compress==="+getFileSize(mRecordVideo.videoPath)+"-->"+getFileSize(path));
            mRecordVideo.videoPath = path;
            mVideoPath = path;
            gotoUploadPage(mRecordVideo);
            finish();
        } else {
            // After a first save the file is marked as saved, so onDestroy keeps the draft and a
            // later save compresses instead.
            mHasSavedFile = true;
            mVideoPath = path;
            runOnUiThread(() -> {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                AxxShortVideoManager.getInstance().saveRecordedVideo();
                if (shouldGoUploadPage) {
                    gotoUploadPage(AxxShortVideoManager.getInstance().getCurrentRecordVideo());
                }else {
                    finish();
                }
            });
        }


    }

    @Override
    public void onSaveVideoFailed(final int errorCode) {
        runOnUiThread(() -> {
            ToastUtil.showToast("保存视频失败");
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        });

        // A failed save also drops the pending jump to the upload page.
        shouldGoUploadPage = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mEditorPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        // An unsaved draft is discarded, and in every case the current record is removed and the
        // manager is destroyed.
        if (!mHasSavedFile) {
            AxxShortVideoManager.getInstance().clearDraft();
        }
        AxxShortVideoManager.getInstance().removeCurrentRecordVideo();
        mHandler.removeCallbacksAndMessages(null);
        mEditorPlayer.stop();
        mFrameListView.destroy();
        AxxShortVideoManager.getInstance().destroy();
        super.onDestroy();
    }
}
