/*
 * Plays lesson videos in several modes, chosen from intent extras: a single vid or url source; a
 * recorded-class playlist; an AI-video playlist; a DIY catalogue playlist; or, when isFromRN
 * holds, a video URL fetched with teachingTask_getGrindVideo. onCreate builds the views, reads the
 * extras, configures the player view and its MediaController, then binds the source and either
 * starts it or waits behind a start overlay. Playlist data goes into lists shared with
 * IjkVideoPresenter, while posVid and temExpandPos track the current item and expanded group
 * across auto-advance, list clicks and orientation switches. stopPosition carries the play
 * position across orientation changes and swipe seeks. Back press saves progress, sends watch
 * statistics and destroys the player before finishing.
 */
package com.easefun.polyvsdk.demo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.ijk.OnPreparedListener;
import com.easefun.polyvsdk.srt.PolyvSRTItemVO;
import com.easefun.polyvsdk.util.PolyvVideoProgressDatabaseUtil;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeLeftListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeRightListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPlayPauseListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoSRTListener;
import com.easefun.polyvsdk.vo.PolyvVideoProgressVO;
import com.soldador.application.Constants;
import com.soldador.application.StatisticsDictionary;
import com.soldador.base.BaseActivity;
import com.soldador.bean.AutoPlayBean;
import com.soldador.bean.ChildBean;
import com.soldador.bean.ParentBean;
import com.soldador.bean.PlayListBeanV2;
import com.soldador.bean.PlayListImportantBean;
import com.soldador.bean.PolyvVideoBean;
import com.soldador.teacher.base.net.callback.GSJsonCallback;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.adapter.MyListViewAdapter;
import com.soldador.teacherapp.beikefunction.FeedbackWhiteListController;
import com.soldador.teacherapp.beikefunction.PPTH5WebViewActivity;
import com.soldador.util.GSStatisticUtil;
import com.soldador.util.SPUtils;
import com.soldador.util.hook.HookHelper;
import com.soldador.util.net.BaseCallback;
import com.soldador.util.net.GSRequestWrapper;
import com.soldador.util.net.request.GSReq;
import com.soldador.view.MyListView;
import com.google.gson.JsonObject;
import com.solvadex.base.GSBaseConstants;
import com.solvadex.utils.ToastUtil;
import com.lzy.okgo.model.Response;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频播放界面
 */
public class IjkVideoActivity extends BaseActivity implements IIjkVideoContract {
    /**
     * Used as the log tag and also as the prefix of the preference key under which onBackPressed
     * saves posVid per lesson.
     */
    private final static String TAG = "IjkVideoActivity";
    /**
     * Value of the VIDEO_TYPE extra that selects AI mode, compared in isAIVideo; it is public and
     * not final, so any caller can reassign it.
     */
    public static String VIDEO_TYPE_AI = "AI";

    /**
     * These accessors expose the controller, the current playlist index and the expanded group
     * index through IIjkVideoContract, the interface this activity is passed as when the presenter
     * is built.
     */
    @Override
    public MediaController getIijMediaController() {
        return mediaController;
    }

    @Override
    public void setIijMediaController(MediaController iijMediaController) {
        this.mediaController = iijMediaController;
    }

    @Override
    public int getPosVid() {
        return posVid;
    }

    @Override
    public void setPosVid(int posVid) {
        this.posVid = posVid;
    }

    @Override
    public int getTemExpandPos() {
        return temExpandPos;
    }

    @Override
    public void setTemExpandPos(int temExpandPos) {
        this.temExpandPos = temExpandPos;
    }

    // 播放器view
    private PolyvVideoView videoView = null;
    // 控制器
    private MediaController mediaController = null;
    // 视频广告的倒计时
    private TextView videoAdCountDown = null;
    // 字幕
    private TextView srtTextView = null;
    // 播放界面开始播放view
    private PolyvPlayerFirstStartView playerFirstStartView = null;

    // 视频宽度、视频播放区域高度
    int w = 0, h = 0, adjusted_h = 0;

    // 布局容器
    private RelativeLayout rl = null;

    // 保存停止的位置
    private int stopPosition = 0;
    // 上次准备播放的视频id，用于判断stopPosition是否属于当前视频
    private String preparedVideoId;

    /**
     * Source passed in the "value" extra: a vid or a URL, depending on the play type. onCreate
     * only reads it, and requires it, in the plain mode where isDIY is 0 and the page is not RN,
     * reality or AI.
     */
    String value;

    // 是否立即开启播放，true-立即开启播放，false-等待用户调用start()启动播放
    private boolean startNow = false;

    /**
     * Title text, set from the "jiangciname" extra in initData.
     */
    private TextView shiluVideoTV;
    /**
     * shiluactivity_btns holds the six source buttons and is shown only in the plain mode;
     * shiluactivity_title is hidden in landscape and shown in portrait.
     */
    private RelativeLayout shiluactivity_btns, shiluactivity_title;
    private Button btn_shilu1, btn_shilu2, btn_shilu3, btn_shilu4, btn_shilu5, btn_shilu6;
    private ImageView shiluActivity_BackBtn;
    private SharedPreferences mPreferences;
    /**
     * shilu1 to shilu6 hold the vids behind the six buttons and stay empty when the "num" extra is
     * lower than their index.
     */
    private String shilu1 = "", shilu2 = "", shilu3 = "", shilu4 = "", shilu5 = "", shilu6 = "",
            lessonId, classId, lessonNum;
    private LinearLayout llList;
    private ExpandableListView exListview;
    /**
     * Read from the "local" extra in initData.
     */
    private int isFromLocal = 0;
    /**
     * urls and ids are filled in step by setRealityButton, so index k in both belongs to button
     * k+1.
     */
    private ArrayList<String> urls = new ArrayList<>();
    private ArrayList<String> ids = new ArrayList<>();
    private MyListView myListView;
    private ArrayList<Button> btns = new ArrayList<>();
    /**
     * These list and map objects are handed to IjkVideoPresenter at construction; the activity
     * then reads the same objects in completion, list-click and orientation code.
     */
    private List<PlayListImportantBean> importantList = new ArrayList<>();
    private Map<ParentBean, List<ChildBean>> dataset = new HashMap<>();
    private List<ParentBean> parentList = new ArrayList<>();
    private List<List<ChildBean>> childList = new ArrayList<>();
    private MyListViewAdapter myListViewAdapter;
    /**
     * Ordered playlist walked by onCompletion; posVid indexes into it.
     */
    private List<AutoPlayBean> vidList = new ArrayList<>();
    /**
     * Index in vidList of the video now playing. onCompletion advances it, the important-list
     * click sets it, and onBackPressed saves it under TAG plus lessonId.
     */
    private int posVid = 0;
    /**
     * 0 selects the plain, reality or AI modes and 1 selects the catalogue playlist; it is read
     * from the "isDIY" extra only when the intent has extras.
     */
    private int isDIY = 0;
    /**
     * Index of the expanded catalogue group, or -1 when none is expanded; a click on the important
     * list resets it to -1.
     */
    private int temExpandPos = -1;

    /**
     * Defaults to "-1" when the extras lack it, and "-1" turns off the
     * teachingTask_dtGrindVideoResult reports in onCreate and dataTrackAndDestory.
     */
    private String videoTypeFromBackend;
    private String classTypeId;

    // 页面类型，学生端传过来的
    private String pageType;

    private IjkVideoPresenter presenter;
    /**
     * Set by setPageId only for the preparing, reality and AI types; while it stays null, the
     * play, pause and end click logs are skipped.
     */
    String nativePageId = null;
    /**
     * currentPosition and videoViewDuration are snapshots in milliseconds taken in onPause and
     * dataTrackAndDestory for the statistics payloads.
     */
    private int currentPosition;
    private int videoViewDuration;
    /**
     * Total watched time already reported by dataTrackAIVideoTime, so each report sends only the
     * time watched since the previous one.
     */
    long lastWatchedDuration = 0;
    private boolean isScreenPor = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.video_small2);

        // initView must run first, because initData and setRealityButton use the buttons, list
        // views and title it looks up.
        initView();
        initData();
        // 传入播放模式
        // 传入播放类型，根据vid播放还是根据url播放
        // 传入是否立即开启播放，false-等待用户调用start()启动播放
        PlayMode playMode = PlayMode.getPlayMode(getIntent().getIntExtra("playMode", 0));
        PlayType playType = PlayType.getPlayType(getIntent().getIntExtra("playType", 0));
        // Without the extra this defaults to false, so the player waits for the start overlay or
        // the user.
        startNow = getIntent().getBooleanExtra("startNow", false);

        // The source is required only in the plain mode. The RN, reality, AI and DIY modes get
        // their video later from a request or a list, so an empty value is allowed there.
        if (isDIY == 0 && !isFromRN() && !isVideoReality() && !isAIVideo()) {
            value = getIntent().getStringExtra("value");
            // An unknown mode or type code maps to null, and intents without the extras get code
            // 0, which also maps to null. Any of these, or an empty value, ends the activity right
            // away.
            if (playMode == null || playType == null || TextUtils.isEmpty(value)) {
                Log.e(TAG, "Null Data Source");
                Toast.makeText(this, "资源无效", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }

        // 根据尺寸的变化，重新布局
        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        // Screen size is sampled once here, and the portrait and landscape layouts are both built
        // from these two numbers later on.
        w = outSize.x;
        h = outSize.y;
        // Height for a 4:3 box of full width: with w = 1080, 9 * 1080 / 12 = 810 exactly; with w =
        // 1081, 810.75 rounds up to 811.
        adjusted_h = (int) Math.ceil(9.0f * w / 12.0f);


        // 布局容器
        rl = findViewById(R.id.rl);
        // 竖屏:宽度占满父布局,高度按4:3比例
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, adjusted_h);
        rl.setLayoutParams(params);

        // 加载速度
        ProgressBar pb = findViewById(R.id.pb);
        // 视频广告倒计时提示文本
        videoAdCountDown = findViewById(R.id.count_down);
        // 字幕文本
        srtTextView = findViewById(R.id.srt);

        // Order matters here. The player listeners are set first, setPageId fills nativePageId for
        // the play and pause logs, and doMediaControllerSettings runs last because it ends by
        // calling changeToLandscape or changeToPortrait, which read videoView.
        doVideoViewSettings(playType, pb);
        setPageId();
        doMediaControllerSettings(playMode);//设置控制面板

        // 关联播放器和控制器
        if (playType == PlayType.vid) {
            // In DIY mode no vid is set here; playback starts when a catalogue item is picked.
            if (isDIY == 0) {
                videoView.setVid(value);
            }
            videoView.setViewerId(generateBIData());
        } else if (playType == PlayType.url) {
            pb.setVisibility(View.GONE);
            videoView.setVideoPath(value);
            videoView.setViewerId(generateBIData());
        }
        LogUtil.e("videoUrl:" + value);

        // 立即开启播放
        if (startNow) {
            // When neither branch above ran, for example because no playType extra was given,
            // start acts on whatever source was set earlier, if any.
            videoView.start();
        } else {// 等待用户调用start()启动播放
            // The overlay is built only for vid sources, which matches onPrepared, the only place
            // it is shown.
            if (playType == PlayType.vid) {
                if (playerFirstStartView == null) {
                    playerFirstStartView = new PolyvPlayerFirstStartView(this);
                    playerFirstStartView.setCallback(new PolyvPlayerFirstStartView.Callback() {

                        @Override
                        public void onClickStart() {
                            videoView.start();
                            playerFirstStartView.hide();
                        }
                    });
                }
            }
        }
        // In RN mode the page opens in landscape, and the video URL comes from the server instead
        // of the intent.
        if (isFromRN()) {
            changeToLandscape();
            GSReq.teachingTask_getGrindVideo(lessonId, new GSJsonCallback<PolyvVideoBean>() {
                @Override
                protected void onSuccess(PolyvVideoBean data) {
                    // An empty URL only shows a toast; the player is left without a source.
                    if (TextUtils.isEmpty(data.getVideoUrl())) {
                        ToastUtil.showToast("视频不存在");
                        return;
                    }
                    videoView.setVideoPath(data.getVideoUrl());
                    videoView.setViewerId(generateBIData());

                    // The orientation switch is hidden, and back leaves the page with a slide-out
                    // animation instead of returning to portrait.
                    mediaController.getBtn_boardChange().setVisibility(View.GONE);
                    mediaController.getVideo_back().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                            overridePendingTransition(0, R.anim.base_slide_right_out);
                        }
                    });
                }
            });
        } else {
            if (mediaController != null) {
                // Outside RN mode the back control reuses the controller's orientation listener,
                // so on screen it acts as a switch to portrait.
                mediaController.getVideo_back().setOnClickListener(mediaController.getmBoardListener());
            }
        }

        String classId = getIntent().getStringExtra("classId");
        // Reports this lesson with "0" watched time on open, unless the backend type is "-1".
        if (!"-1".equals(videoTypeFromBackend)) {
            GSReq.teachingTask_dtGrindVideoResult(lessonId, classId, "0", videoTypeFromBackend);
        }


    }

    private void doMediaControllerSettings(PlayMode playMode) {
        // Builds the controller, links it to the player in both directions, registers callbacks
        // for orientation, layout, reset, startNow and the playlist, then applies the starting
        // orientation.
        mediaController = new MediaController(this, false, isDIY);
        //设置 控制面板关联视频播放控制器
        mediaController.setIjkVideoView(videoView);

        mediaController.setAnchorView(videoView);

        // 设置 多媒体控制器关联媒体播放器
        // 必须设置，否则无法控制播放器
        mediaController.setMediaPlayer(videoView);

        videoView.setMediaController(mediaController);

        // 设置 横屏切换
        mediaController.setOnBoardChangeListener(new MediaController.OnBoardChangeListener() {
            @Override
            public void onPortrait() {
                // The callback names give the current state: onPortrait means the user is in
                // portrait and asks for full screen.
                changeToLandscape();
            }

            @Override
            public void onLandscape() {
                // In RN mode the page was opened in landscape, so leaving landscape closes the
                // page.
                if (isFromRN()) {
                    onBackPressed();
                } else {
                    changeToPortrait();
                }
            }
        });
        //详情播放器控制器
        //显示播放音视频效果的监听事件
        mediaController.setOnVideoChangeListener(new MediaController.OnVideoChangeListener() {
            @Override
            public void onVideoChange(final int n) {
                // The callback may come from another thread, and the layout change has to run on
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videoView.setVideoLayout(n);
                    }
                });
            }
        });
        // 设置控制器重置view监听
        mediaController.setOnResetViewListener(new MediaController.OnResetViewListener() {
            @Override
            public void onReset() {
                srtTextView.setVisibility(View.GONE);
            }
        });
        // 设置控制器更新startNow方法监听
        mediaController.setOnUpdateStartNow(new MediaController.OnUpdateStartNow() {
            @Override
            public void onUpdate(boolean isCompleted) {
                // Lets the controller change whether onPrepared starts playback or pauses behind
                // the overlay.
                startNow = isCompleted;
            }
        });
        mediaController.setOnListClickListener(new MediaController.MyListClickListener() {
            @Override
            public void onListClick(
                    ExpandableListView exListview1) {
                // When a group is expanded and the current video is not one of the important
                // items, the group is marked selected before the adapter is handed over, so the
                // landscape list shows the highlight.
                if (temExpandPos >= 0 && !vidList.get(posVid).isImportant()) {
                    parentList.get(temExpandPos).setSelect(true);
                    presenter.playListAdapter.notifyDataSetChanged();
                }
                mediaController.setAdapter(presenter.playListAdapter, myListViewAdapter, temExpandPos);
            }

        });
        mediaController.setExListViewClick(exListViewClick);
        // A null play mode, which happens in the modes that skip validation, falls through to
        // portrait.
        if (playMode == PlayMode.landScape) {//设置全屏
            changeToLandscape();
        } else {
            changeToPortrait();
        }
    }

    /**
     * 初始化video、音频、字幕等功能
     *
     * @param playType 播放类型
     * @param pb       加载圈
     */
    private void doVideoViewSettings(final PlayType playType, ProgressBar pb) {
        // 为 播放器 设置 加载速度的view
        videoView.setMediaBufferingIndicator(pb);
        videoView.setOpenTeaser(true);

        // 视频广告
        videoView.setOpenAd(true);
        // 问答
        videoView.setOpenQuestion(true);
        // 字幕
        videoView.setOpenSRT(true);

        //设置是否打开 滑动 调节亮度、声音、快进、后退手势
        videoView.setNeedGestureDetector(true);

        // Layout 0 is applied now and again on every prepare and configuration change, so each new
        // video and orientation starts from the same scaling.
        videoView.setVideoLayout(0);
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                videoView.setVideoLayout(0);
                // A saved stopPosition is dropped when a different video is prepared.
                String currentVideoId = videoView.getCurrentVideoId();
                // Example: after a swipe on video A sets stopPosition to 40000, preparing video B
                // resets it to 0, while preparing A again keeps 40000.
                if (!TextUtils.equals(currentVideoId, preparedVideoId)) {
                    stopPosition = 0;
                }
                preparedVideoId = currentVideoId;
                // On prepare, a saved stopPosition for the same video always wins. It is set on
                // orientation changes and swipe seeks. Only when it is 0 is the stored progress
                // for the current video used.
                if (stopPosition > 0) {
                    Log.d(TAG, "seek to stopPosition:" + stopPosition);
                    videoView.seekTo(stopPosition);
                }else{
                        int videoProgress= PolyvVideoProgressDatabaseUtil.getVideoProgress(videoView.getCurrentVideoId());
                        LogUtil.e("IjkVideoActivity"+"getVideoProgress(childBean.getUrl())"+videoProgress
                        +"，id:"+videoView.getCurrentVideoId());
                    // The stored progress is used only when it is past 8 s and more than 5 s
                    // before the end. Example: with duration 600000 and progress 597000, only 3000
                    // remain, so playback starts from 0; with progress 30000 it seeks to 30 s.
                    if (videoView.getDuration()-videoProgress>5000&&
                            videoProgress>8*1000 && !TextUtils.isEmpty(videoView.getCurrentVideoId())) {
                        videoView.seekTo(videoProgress);
                    }

                }

                // RN pages always play on prepare. Otherwise, unless startNow is set, the player
                // is paused and, for vid sources, the start overlay covers the player area.
                if (isFromRN()) {
                    videoView.start();
                } else if (!startNow) {
                    videoView.pause(true);
                    if (playType == PlayType.vid) {
                        playerFirstStartView.show(rl, value);
                    }
                }

            }
        });
        videoView.setOnVideoStatusListener(new IjkVideoView.OnVideoStatusListener() {
            @Override
            public void onStatus(int status) {
                Log.i("status", status + "");

            }
        });
        videoView.setOnVideoPlayErrorLisener(new IjkVideoView.OnVideoPlayErrorLisener() {
            @Override
            public boolean onVideoPlayError(
                    IjkVideoView.ErrorReason errorReason) {
                LogUtil.e("error:" + errorReason.toString());
                // Returning true marks the error as handled after it is logged; nothing is shown
                // to the user.
                return true;
            }
        });
        videoView
                .setOnAdvertisementCountDownListener(new IjkVideoView.OnAdvertisementCountDownListener() {
                    @Override
                    public void onEnd() {
                        videoAdCountDown.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCountDown(int time) {
                        // time is the countdown in seconds from the player; the label stays
                        // visible until onEnd.
                        videoAdCountDown.setText(String.format("广告也精彩：%d秒", time));
                        videoAdCountDown.setVisibility(View.VISIBLE);
                    }
                });

        // 为视频播放器 设置 onPlayPause
        videoView.setOnPlayPauseListener(playPauseListener);

        // 为视频播放器 设置 onVideoSRT
        videoView.setOnVideoSRTListener(new IPolyvOnVideoSRTListener() {
            @Override
            public void onVideoSRT(List<PolyvSRTItemVO> polyvSRTItemVOList) {
                super.onVideoSRT(polyvSRTItemVOList);
                // Only the first subtitle item is shown. A null or empty list, or a null first
                // item, clears the text, and the view is made visible in every case.
                if (polyvSRTItemVOList == null || polyvSRTItemVOList.size() <= 0) {
                    srtTextView.setText("");
                } else {
                    if (polyvSRTItemVOList.get(0) == null) {
                        srtTextView.setText("");
                    } else {
                        srtTextView
                                .setText(polyvSRTItemVOList.get(0).getSubTitle());
                    }
                }
                srtTextView.setVisibility(View.VISIBLE);
            }
        });

        // 视频播放器 手势 设置
        videoView.setOnGestureClickListener((boolean isCenterClick, boolean isDoubleClick) -> {
            // A tap toggles the controller, and in DIY mode it also shows or hides the catalogue
            // button for the current orientation.
            mediaController.toggleVisiblity();//点击隐藏/显示布局

            if (isDIY == 1) {//点击屏幕隐藏显示课程目录按钮
                isShowListButton();
            }
        });
        videoView.setOnGestureLeftUpListener((boolean isUpOrRight, boolean isScreenLeft) -> {
            Log.d(TAG, String.format("LeftUp %b %b brightness %d",
                    isUpOrRight, isScreenLeft, videoView.getBrightness()));
            // Brightness moves in steps of 5 within 0–100 on the window, which needs no permission.
            int brightness = videoView.getBrightness(this) + 5;
            if (brightness > 100)
                brightness = 100;
            videoView.setBrightness(this, brightness);
        });
        videoView.setOnGestureLeftDownListener((boolean isUpOrRight, boolean isScreenLeft) -> {
            Log.d(TAG, String.format("LeftDown %b %b brightness %d",
                    isUpOrRight, isScreenLeft, videoView.getBrightness()));
            // Same step of 5 downward, clamped at 0: 3 - 5 = -2 becomes 0.
            int brightness = videoView.getBrightness(this) - 5;
            if (brightness < 0)
                brightness = 0;
            videoView.setBrightness(this, brightness);
        });
        videoView.setOnGestureRightUpListener((boolean isUpOrRight, boolean isScreenLeft) -> {
            Log.d(TAG, String.format("RightUp %b %b volume %d",
                    isUpOrRight, isScreenLeft, videoView.getVolume()));
            // Volume moves in steps of 10 within 0–100 and is applied the same way as
            // brightness.
            int volume = videoView.getVolume() + 10;
            if (volume > 100)
                volume = 100;
            videoView.setVolume(volume);
        });
        videoView.setOnGestureRightDownListener((boolean isUpOrRight, boolean isScreenLeft) -> {
            Log.d(TAG, String.format("RightDown %b %b volume %d",
                    isUpOrRight, isScreenLeft, videoView.getVolume()));
            int volume = videoView.getVolume() - 10;
            if (volume < 0)
                volume = 0;

            videoView.setVolume(volume);
        });
        videoView.setOnGestureSwipeLeftListener(new IPolyvOnGestureSwipeLeftListener() {
            @Override
            public void callback(boolean isUp,
                                 int motionDuration, boolean touchedVideoView) {
                super.callback(isUp, motionDuration, touchedVideoView);
                // Jumps back 10 s and stores the target in stopPosition, so a later prepare of the
                // same video resumes there. Example: at 7000 ms the target -3000 becomes 0.
                stopPosition = videoView.getCurrentPosition() - 10 * 1000;
                if (stopPosition < 0)
                    stopPosition = 0;
                videoView.seekTo(stopPosition);
            }
        });
        videoView.setOnGestureSwipeRightListener(new IPolyvOnGestureSwipeRightListener() {
            @Override
            public void callback(boolean isUp,
                                 int motionDuration, boolean touchedVideoView) {
                super.callback(isUp, motionDuration, touchedVideoView);
                // Jumps forward 10 s, clamped to the duration: at 595000 of 600000 the target
                // becomes 600000.
                stopPosition = videoView.getCurrentPosition() + 10 * 1000;
                if (stopPosition > videoView.getDuration())
                    stopPosition = videoView.getDuration();
                videoView.seekTo(stopPosition);
            }
        });
    }


    /**
     * The three type checks compare the VIDEO_TYPE extra with a fixed literal, so at most one of
     * them holds; with no extra, none does.
     */
    private boolean isVideoPreparing() {
        return TextUtils.equals(getIntent().getStringExtra("VIDEO_TYPE"), "备课");

    }


    public boolean isVideoReality() {
        return TextUtils.equals(getIntent().getStringExtra("VIDEO_TYPE"), "实录");

    }

    @Override
    public boolean isAIVideo() {
        return TextUtils.equals(getIntent().getStringExtra("VIDEO_TYPE"), VIDEO_TYPE_AI);
    }

    /**
     * pageType comes from the "pageType" extra and stays null without extras, in which case this
     * is false.
     */
    private boolean isFromRN() {
        return "naPage".equals(pageType);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // The hook runs only on API levels 26 and 27; any exception from it is printed and the
        // activity goes on.
        if (android.os.Build.VERSION_CODES.O == android.os.Build.VERSION.SDK_INT
                || android.os.Build.VERSION_CODES.O_MR1 == android.os.Build.VERSION.SDK_INT) {
            try {
                HookHelper.attachBaseContext();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaController != null) {
            // If playback is already stopped, the method returns here and skips the position
            // snapshot, the page result and the AI report.
            if (!videoView.isPlaying()) {
                return;
            }
            mediaController.pausePlayer();
            if (mediaController.getmPlayer()!= null) {
                currentPosition = mediaController.getmPlayer().getCurrentPosition();

            }

        }

        if (videoView != null) {
            videoViewDuration = videoView.getDuration();
        }
        // Runs on every pause that passes the check above, so the page result always carries the
        // latest lessonNum.
        setPageResult();
        dataTrackAIVideoTime();
    }

    /**
     * Sends the AI-mode watch time accumulated since the last report. Example: a total of 90000 ms
     * at the first pause sends 90; a total of 120000 at back press sends 30. A difference larger
     * than half the current epoch milliseconds is dropped without moving lastWatchedDuration.
     */
    private void dataTrackAIVideoTime() {
        if (isAIVideo() && mediaController != null) {

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("classId", getIntent().getStringExtra("classId"));
            jsonObject.addProperty("lessonId", lessonId);
            long totalWatchedDuration = mediaController.getTotalWatchedDuration();
            long duration = totalWatchedDuration - lastWatchedDuration;
            if (duration > System.currentTimeMillis() / 2) {
                return;
            }
            jsonObject.addProperty("playDuration", duration / 1000f);
            lastWatchedDuration = totalWatchedDuration;
            jsonObject.addProperty("duration", videoViewDuration / 1000f);
            jsonObject.addProperty("currentTime", currentPosition / 1000f);
            GSStatisticUtil.collectClickLog(nativePageId, "JSD_191", jsonObject.toString());
        }
    }

    private void setPageResult() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lessonNum", lessonNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // JSONException cannot leave the method: on failure the object stays empty and "{}" is
        // still passed on.
        GSBaseConstants.setPageResult(jsonObject.toString());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts playback whenever the player is not playing on resume, including a pause the
        // user made before leaving.
        if (!videoView.isPlaying()) {
            mediaController.startPlayer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (videoView != null) {
            LogUtil.d("onStop" + videoView.getMediaPlayer());
        }
    }

    @Override
    protected void sendStatisticLog() {
        // The page log uses the same type-to-id mapping as setPageId, and nothing is logged for
        // any other type.
        if (isVideoPreparing()) {
            GSStatisticUtil.collectPageLog(StatisticsDictionary.getNativePageId(getClass(), "1"));
        } else if (isVideoReality()) {
            GSStatisticUtil.collectPageLog(StatisticsDictionary.getNativePageId(getClass(), "2"));
        } else if (isAIVideo()) {
            GSStatisticUtil.collectPageLog(StatisticsDictionary.getNativePageId(getClass(), "3"));

        }
    }

    private void setPageId() {
        if (isVideoPreparing()) {
            nativePageId = StatisticsDictionary.getNativePageId(getClass(), "1");
        } else if (isVideoReality()) {
            nativePageId = StatisticsDictionary.getNativePageId(getClass(), "2");
        } else if (isAIVideo()) {
            nativePageId = StatisticsDictionary.getNativePageId(getClass(), "3");
        }

    }

    @Override
    protected void initView() {
        super.initView();
        shiluactivity_btns = findViewById(R.id.shiluactivity_btns);
        // The title container is looked up through another module's R class; changeToLandscape and
        // changeToPortrait toggle its visibility.
        shiluactivity_title = findViewById(com.renvitix.plog.R.id.title);
        shiluVideoTV = findViewById(R.id.shiluVideoTV);
        shiluActivity_BackBtn = findViewById(R.id.shiluActivity_BackBtn);
        videoView = findViewById(R.id.videoview);
        shiluActivity_BackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                overridePendingTransition(0, R.anim.base_slide_right_out);
            }
        });
        View iv_title_right = findViewById(R.id.iv_title_right);
        iv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int source;
                if (isVideoReality()) {
                    source = PPTH5WebViewActivity.FeedbackType.LESSON_VIDEO_REALLITY_IjkVideoActicity;
                } else {
                    source = PPTH5WebViewActivity.FeedbackType.LESSON_VIDEO_IjkVideoActicity;
                }
                // The feedback source depends on whether the page is in reality mode; classTypeId
                // and lessonId come from initData, which runs after this listener is set.
                PPTH5WebViewActivity.goH5FeedbackPage(IjkVideoActivity.this, classTypeId, lessonId, 0, source, -1);
            }
        });
        // Given the title's right-hand icon, which it may show or hide.
        new FeedbackWhiteListController(this, new View[]{iv_title_right});
        mPreferences = getSharedPreferences("Video", Context.MODE_PRIVATE);//“Video”是上下文标识符，MODE_PRIVATE是操作权限

        btn_shilu1 = findViewById(R.id.shilu1);
        // btns keeps the six buttons in the same order as urls and ids.
        btns.add(btn_shilu1);
        btn_shilu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnshlu1();
            }
        });

        btn_shilu2 = findViewById(R.id.shilu2);
        btns.add(btn_shilu2);
        btn_shilu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnshlu2();
            }
        });

        btn_shilu3 = findViewById(R.id.shilu3);
        btns.add(btn_shilu3);
        btn_shilu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnshlu3();
            }
        });

        btn_shilu4 = findViewById(R.id.shilu4);
        btns.add(btn_shilu4);
        btn_shilu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnshlu4();
            }
        });

        btn_shilu5 = findViewById(R.id.shilu5);
        btns.add(btn_shilu5);
        btn_shilu5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnshlu5();
            }
        });

        btn_shilu6 = findViewById(R.id.shilu6);
        btns.add(btn_shilu6);
        btn_shilu6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnshlu6();
            }
        });
        llList = findViewById(R.id.ll_list);
        exListview = findViewById(R.id.expandablelistview);

        // The important-items list sits inside a header inflated above the expandable catalogue,
        // so both scroll as one.
        View headview = View.inflate(this, R.layout.playlist_expandablelistview_headview, null);
        myListView = headview.findViewById(R.id.myListView);

        exListview.addHeaderView(headview);
    }

    private void initData() {
        Intent intent = getIntent();
        // Without extras, lessonId and the other ids stay null, isDIY stays 0 and no buttons are
        // set up.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Must run before the mode checks below, because it is where isDIY is read.
            setRealityButton(bundle);
            isFromLocal = bundle.getInt("local");
            shiluVideoTV.setText(bundle.getString("jiangciname"));
            lessonId = bundle.getString("lessonId");
            classId = bundle.getString("classId");
            lessonNum = bundle.getString("lessonNum");
            classTypeId = bundle.getString("classTypeId");
            pageType = bundle.getString("pageType");
            videoTypeFromBackend = bundle.getString("videoTypeFromBackend", "-1");
        }

        // The presenter is built after the extras are read, so it gets the real lessonId, and
        // before any request whose callback uses it.
        presenter = new IjkVideoPresenter(exListview, importantList, dataset, parentList, childList, vidList, this, videoView, lessonId);
        if (isDIY == 0) {

            if (isVideoReality()) {
                llList.setVisibility(View.VISIBLE);
                getDataReality(lessonId);
            } else if (isAIVideo()) {
                llList.setVisibility(View.VISIBLE);
                // AI and reality modes fetch their playlist from different endpoints, but both
                // hand the result to presenter.getDataReality.
                GSReq.getAIVideo(lessonId, classId, new GSJsonCallback<PlayListBeanV2>() {
                    @Override
                    protected void onSuccess(PlayListBeanV2 data) {
                        presenter.getDataReality(data);
                    }
                });

            } else {
                // The plain mode shows the six-button row instead of a list.
                shiluactivity_btns.setVisibility(View.VISIBLE);
            }
        } else if (isDIY == 1) {
            llList.setVisibility(View.VISIBLE);
            getData(lessonId);
        }
    }

    private void setRealityButton(Bundle bundle) {
        // "num" sets how many of the six buttons are shown, from 0 to 6; the first one starts
        // highlighted as the selected source.
        int i = bundle.getInt("num");
        isDIY = getIntent().getIntExtra("isDIY", 0);

        if (i >= 1) {
            btn_shilu1.setBackgroundColor(Color.parseColor("#2cBF5F"));
            btn_shilu1.setTextColor(Color.parseColor("#FFFFFF"));
            if (bundle != null) {
                shilu1 = bundle.getString("shilu1");
                urls.add(shilu1);
                ids.add(bundle.getString("shiluID1"));
                btn_shilu1.setVisibility(View.VISIBLE);
            }
        }
        if (i >= 2) {
            if (bundle != null) {
                shilu2 = bundle.getString("shilu2");
                urls.add(shilu2);
                ids.add(bundle.getString("shiluID2"));
                btn_shilu2.setVisibility(View.VISIBLE);
            }
        }
        if (i >= 3) {
            if (bundle != null) {
                shilu3 = bundle.getString("shilu3");
                urls.add(shilu3);
                ids.add(bundle.getString("shiluID3"));
                btn_shilu3.setVisibility(View.VISIBLE);
            }
        }
        if (i >= 4) {
            if (bundle != null) {
                shilu4 = bundle.getString("shilu4");
                urls.add(shilu4);
                ids.add(bundle.getString("shiluID4"));
                btn_shilu4.setVisibility(View.VISIBLE);
            }
        }
        if (i >= 5) {
            if (bundle != null) {
                shilu5 = bundle.getString("shilu5");
                urls.add(shilu5);
                ids.add(bundle.getString("shiluID5"));
                btn_shilu5.setVisibility(View.VISIBLE);
            }
        }
        if (i >= 6) {
            if (bundle != null) {
                shilu6 = bundle.getString("shilu6");
                urls.add(shilu6);
                ids.add(bundle.getString("shiluID6"));
                btn_shilu6.setVisibility(View.VISIBLE);
            }
        }
    }

    private void getDataReality(String lessonId) {
        GSReq.getClassRecordVideos(lessonId, new GSJsonCallback<PlayListBeanV2>() {
            @Override
            protected void onSuccess(PlayListBeanV2 data) {
                presenter.getDataReality(data);
            }

        });
    }

    private void isShowListButton() {
        if (isScreenPortrait()) {
            // The catalogue button is hidden in portrait and shown in landscape.
            mediaController.setCatalogueVisibility(View.GONE);
        } else {
            mediaController.setCatalogueVisibility(View.VISIBLE);
        }
    }

    private boolean isScreenPortrait() {
        // Reads the live configuration, so the result follows the current orientation, not the
        // isScreenPor field.
        return mContext.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public boolean isScreenPor() {
        return isScreenPortrait();
    }

    // 设置 播放器全屏
    @SuppressWarnings("deprecation")
    public void changeToLandscape() {
        // 隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Width and height are swapped for full screen: a 1080 x 1920 sample gives a 1920 x 1080
        // container.
        LinearLayout.LayoutParams TelParams = new LinearLayout.LayoutParams(
                h, w);
        rl.setLayoutParams(TelParams);
        shiluactivity_title.setVisibility(View.GONE);
        // The position is saved before the orientation request, so onPrepared can seek back to it
        // if the player prepares again.
        stopPosition = videoView.getCurrentPosition();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // In DIY mode with a loaded catalogue, the adapters move to the controller's list, and
        // only the expanded group keeps its selection mark.
        if (isDIY == 1 && parentList.size() > 0) {
            mediaController.setAdapter(presenter.playListAdapter, myListViewAdapter, temExpandPos);
            for (ParentBean p : parentList) {
                p.setSelect(false);
            }
            isScreenPor = false;

            if (temExpandPos > -1) {
                parentList.get(temExpandPos).setSelect(true);
            }
        }
        if (mediaController != null) {
            mediaController.getVideo_back().setVisibility(View.VISIBLE);
        }
    }

    // 设置 播放器窗口
    public void changeToPortrait() {

        // 显示状态栏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Returns the container to the full-width 4:3 box computed in onCreate.
        LinearLayout.LayoutParams TelParams = new LinearLayout.LayoutParams(w,
                adjusted_h);
        rl.setLayoutParams(TelParams);
        shiluactivity_title.setVisibility(View.VISIBLE);
        // videoView is null once dataTrackAndDestory has run; the null check keeps this method
        // usable before and after that.
        if (videoView != null) {
            stopPosition = videoView.getCurrentPosition();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (isDIY == 1 && parentList.size() > 0) {
            for (ParentBean p : parentList) {
                p.setSelect(false);
            }
            isScreenPor = true;
            // Restores the portrait catalogue state by marking and expanding the group that was
            // open.
            if (temExpandPos > -1) {
                parentList.get(temExpandPos).setSelect(true);
                exListview.expandGroup(temExpandPos);
            }
        }
        if (mediaController != null) {
            mediaController.getVideo_back().setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resets scaling for the new size and dismisses the controller. A start overlay that is
        // showing is hidden and refreshed; it is shown again only on the next prepare.
        if (videoView != null) {
            videoView.setVideoLayout(0);
        }

        if (mediaController != null) {
            mediaController.hide();
        }
        if (playerFirstStartView != null) {
            if (playerFirstStartView.isShowing()) {
                playerFirstStartView.hide();
                playerFirstStartView.refresh();
            }
        }
    }

    public void getData(String lessonId) {
        Map params = new HashMap();
        // The id is sent as text, so a null lessonId is posted as "null".
        params.put("lessonId", "" + lessonId);

        GSRequestWrapper.getInstance().post(Constants.POST_GETLESSONNODEVIDEO, params,
                new BaseCallback<String>() {

                    @Override
                    public void onRequestBefore() {

                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        // On failure only a toast is shown; onError does nothing, and the
                        // catalogue stays empty.
                        ToastUtil.show(IjkVideoActivity.this.context, "服务器异常");


                    }

                    @Override
                    public void onError(Response resp, int code, Exception e) {

                    }

                    @Override
                    public void onSucess(Response resp, final String json) {
                        // The response may arrive off the UI thread, and the presenter fills list
                        // views, so the call is posted back to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                presenter.setDataForList(json, myListView);
                            }
                        });

                    }

                });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller gets each key first; only keys it does not consume reach the default
        // handling.
        if (mediaController != null && mediaController.dispatchKeyEvent(event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Switching to portrait first also updates stopPosition and restores the window before the
        // page closes.
        changeToPortrait();
        if (videoView != null) {
            //保存下观看记录
            SPUtils.putString(this, TAG + lessonId, String.valueOf(posVid));
            // Progress is saved while videoView is still alive; dataTrackAndDestory destroys it
            // next, so these lines must come first.
            PolyvSDKClient.getInstance().getVideoProgressService().insertVideoProgress(new PolyvVideoProgressVO(videoView.getCurrentVideoId(), videoView.getCurrentPosition()));
        }
        dataTrackAndDestory();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Gathers the final duration and position, sends the backend and AI watch reports, then
     * destroys the player and releases the controller. Both fields are nulled, so later lifecycle
     * calls must check for null.
     */
    private void dataTrackAndDestory() {
        JsonObject jsonObject = new JsonObject();
        String classId = getIntent().getStringExtra("classId");

        jsonObject.addProperty("classId", classId);
        jsonObject.addProperty("lessonId", lessonId);
        if (videoView != null) {
            this.videoViewDuration=videoView.getDuration();
        }
      if (mediaController != null && mediaController.getmPlayer() != null) {
            currentPosition = mediaController.getmPlayer().getCurrentPosition();
        }
        if (!"-1".equals(videoTypeFromBackend)) {
            if (mediaController != null) {
                mediaController.pausePlayer();
                jsonObject.addProperty("duration", mediaController.getTotalWatchedDuration() / 1000f);
                // Integer division in whole seconds: a duration of 125500 ms gives 125.
                jsonObject.addProperty("videoTime", videoViewDuration / 1000);
                // Example: 30000 of 120000 ms gives 0.25; with a duration of 0 the float division
                // yields NaN or Infinity, not an exception.
                jsonObject.addProperty("progress", currentPosition / ((float) videoViewDuration));//当前播放位置/视频总时长
                GSReq.teachingTask_dtGrindVideoResult(lessonId, classId, mediaController.getTotalWatchedDuration() / 1000 + "", videoTypeFromBackend);
            }
            GSStatisticUtil.collectPerformanceLog("311", "at_evt_video_time", jsonObject.toString());
        }
        if (isAIVideo()) {
            // Playback is paused before the report, and the report sends only the time watched
            // since the last one, so time already sent from onPause is not counted twice.
            if (mediaController != null && mediaController.getmPlayer() != null) {
                if (mediaController.getmPlayer().isPlaying()) {
                    mediaController.pausePlayer();
                }
                dataTrackAIVideoTime();
            }
        }

        if (videoView != null) {
            videoView.destroy();
            videoView = null;
            if (mediaController != null) {
                mediaController.removeHandler();
                mediaController = null;
            }
        }
    }

    /**
     * 播放模式，横屏或者竖屏
     */
    public enum PlayMode {
        /**
         * The codes are the values carried in the "playMode" extra; getPlayMode maps any other
         * code, including 0, to null.
         */
        landScape(3), portrait(4);

        private final int code;

        PlayMode(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }

        public static PlayMode getPlayMode(int code) {
            switch (code) {
                case 3:
                    return landScape;
                case 4:
                    return portrait;
                default:
                    return null;
            }
        }
    }

    /**
     * 播放类型，vid或者url
     */
    public enum PlayType {
        /**
         * The codes are the values carried in the "playType" extra; getPlayType maps any other
         * code, including 0, to null.
         */
        vid(1), url(2);

        private final int code;

        PlayType(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }

        public static PlayType getPlayType(int code) {
            switch (code) {
                case 1:
                    return vid;
                case 2:
                    return url;
                default:
                    return null;
            }
        }
    }


    /**
     * Builds the extras that the plain mode of onCreate validates; numulu is stored under the
     * "nomulu" key.
     */
    public static Intent newIntent(Context context, PlayMode playMode, PlayType playType, String value, boolean startNow, String numulu) {
        Intent intent = new Intent(context, IjkVideoActivity.class);
        intent.putExtra("playMode", playMode.getCode());
        intent.putExtra("playType", playType.getCode());
        intent.putExtra("value", value);
        intent.putExtra("startNow", startNow);
        intent.putExtra("nomulu", numulu);
        return intent;
    }

    public static void intentTo(Context context, PlayMode playMode, PlayType playType, String value, boolean startNow, String numulu) {
        context.startActivity(newIntent(context, playMode, playType, value, startNow, numulu));

    }

    /**
     * Turns all six buttons back to the unselected colours before one is highlighted.
     */
    public void ResetVideoBtns() {
        btn_shilu1.setBackgroundColor(Color.parseColor("#F1F2F5"));
        btn_shilu1.setTextColor(Color.parseColor("#000000"));
        btn_shilu2.setBackgroundColor(Color.parseColor("#F1F2F5"));
        btn_shilu2.setTextColor(Color.parseColor("#000000"));
        btn_shilu3.setBackgroundColor(Color.parseColor("#F1F2F5"));
        btn_shilu3.setTextColor(Color.parseColor("#000000"));
        btn_shilu4.setBackgroundColor(Color.parseColor("#F1F2F5"));
        btn_shilu4.setTextColor(Color.parseColor("#000000"));
        btn_shilu5.setBackgroundColor(Color.parseColor("#F1F2F5"));
        btn_shilu5.setTextColor(Color.parseColor("#000000"));
        btn_shilu6.setBackgroundColor(Color.parseColor("#F1F2F5"));
        btn_shilu6.setTextColor(Color.parseColor("#000000"));
    }

    /**
     * Highlights button 1, loads its vid and tags playback with viewer data; buttons 2 to 6 work
     * the same way with their own vids.
     */
    public void btnshlu1() {
        ResetVideoBtns();
        btn_shilu1.setBackgroundColor(Color.parseColor("#2cBF5F"));
        btn_shilu1.setTextColor(Color.parseColor("#FFFFFF"));
        videoView.setVid(shilu1);
        videoView.setViewerId(generateBIData());
    }

    public void btnshlu2() {
        ResetVideoBtns();
        btn_shilu2.setBackgroundColor(Color.parseColor("#2cBF5F"));
        btn_shilu2.setTextColor(Color.parseColor("#FFFFFF"));
        videoView.setVid(shilu2);
        videoView.setViewerId(generateBIData());

    }

    public void btnshlu3() {
        ResetVideoBtns();
        btn_shilu3.setBackgroundColor(Color.parseColor("#2cBF5F"));
        btn_shilu3.setTextColor(Color.parseColor("#FFFFFF"));
        videoView.setVid(shilu3);
        videoView.setViewerId(generateBIData());


    }

    public void btnshlu4() {
        ResetVideoBtns();
        btn_shilu4.setBackgroundColor(Color.parseColor("#2cBF5F"));
        btn_shilu4.setTextColor(Color.parseColor("#FFFFFF"));
        videoView.setVid(shilu4);
        videoView.setViewerId(generateBIData());

    }

    public void btnshlu5() {
        ResetVideoBtns();
        btn_shilu5.setBackgroundColor(Color.parseColor("#2cBF5F"));
        btn_shilu5.setTextColor(Color.parseColor("#FFFFFF"));

        videoView.setVid(shilu5);
        videoView.setViewerId(generateBIData());

    }

    public void btnshlu6() {
        ResetVideoBtns();
        btn_shilu6.setBackgroundColor(Color.parseColor("#2cBF5F"));
        btn_shilu6.setTextColor(Color.parseColor("#FFFFFF"));
        videoView.setVid(shilu6);
        videoView.setViewerId(generateBIData());
    }


    // 播放、暂停、播放完成的监听，播放完成后自动播放列表中的下一个视频
    IPolyvOnPlayPauseListener playPauseListener = new IPolyvOnPlayPauseListener() {
        @Override
        public void onPause() {
            if (nativePageId != null) {
                GSStatisticUtil.collectClickLog(nativePageId, "at_csvideo_pause", "");
            }
        }

        @Override
        public void onPlay() {
            // The catalogue button stays hidden in the plain modes; in DIY mode it follows the
            // orientation.
            if (isDIY == 0) {
                mediaController.setCatalogueVisibility(View.GONE);
            } else if (isDIY == 1) {
                IjkVideoActivity.this.isShowListButton();
            }
            if (nativePageId != null) {
                GSStatisticUtil.collectClickLog(nativePageId, "at_csvideo_play", "");
            }
        }

        @Override
        public void onCompletion() {
            mediaController.setProgressMax();
            LogUtil.i("onCompletion");
            // Reality mode skips this explicit pause, since it goes straight on to the next video.
            if (!isVideoReality()) {
                mediaController.pausePlayer();
            }
            if (nativePageId != null) {
                GSStatisticUtil.collectClickLog(nativePageId, "at_csvideo_end", "");
            }
            if (isDIY == 1 || isVideoReality()) {
                // Advances to the next vidList entry. Example: with posVid 2 and 4 entries, index
                // 3 plays; with posVid 3, index 4 is past the end and a toast says the list is
                // finished.
                int posN = posVid + 1;
                if (posN < vidList.size()) {
                    presenter.clearImSelected();
                    presenter.clearChildAndParentSelected();
                    AutoPlayBean bean = vidList.get(posN);
                    videoView.setVid(bean.getVid());
                    Log.i("VID====", bean.getVid() + "position" + posN);
                    videoView.setViewerId(generateBIData());
                    Log.i("VID====", generateBIData());
                    if (importantList.size() > 0 && myListViewAdapter != null) {
                        // If the next vid matches an important item, that item is highlighted; the
                        // search stops at the first match.
                        for (int i = 0; i < importantList.size(); i++) {
                            if (TextUtils.equals(importantList.get(i)
                                    .getUrl(), vidList.get(posN).getVid())) {
                                importantList.get(i).setSelect(true);
                                myListViewAdapter.notifyDataSetChanged();//刷新下一个视频的高亮显示
                                break;
                            }
                        }
                    }
                    presenter.chooseTheItem(bean);
                    // posVid moves only after the presenter has been told about the new item.
                    posVid = posN;
                } else {
                    ToastUtil.show(IjkVideoActivity.this, "列表播放完成了");
                }
            }
        }

    };

    MediaController.ExListViewClick exListViewClick = new MediaController.ExListViewClick() {
        @Override
        public void onMyListViewCLick(AdapterView<?> parent, View view, int position, long id, ExpandableListView exele, Button btn_shilu) {
            // Picking an important item clears group tracking and all selection marks, collapses
            // the catalogue and highlights the clicked row.
            temExpandPos = -1;
            presenter.clearChildAndParentSelected();
            presenter.clearImSelected();
            presenter.collapseGroup(exele);
            PlayListImportantBean bean = importantList.get(position);
            bean.setSelect(true);
            myListViewAdapter.notifyDataSetChanged();
            // The loop runs to the end, so if a vid appears more than once, posVid ends on its
            // last index.
            for (int j = 0; j < vidList.size(); j++) {
                if (TextUtils.equals(vidList.get(j).getVid(), bean.getUrl())) {
                    posVid = j;
                }
            }
            videoView.setVid(bean.getUrl());
            videoView.setViewerId(generateBIData());
        }

        @Override
        public void onGroupClick(int parentPosition, ExpandableListView exele) {
            presenter.groupClick(parentPosition);
        }

        @Override
        public void onChildItemClick(int parentPos, int childPos) {
            presenter.childClick(parentPos, childPos);
        }

        @Override
        public void onGroupExpandListener(int groupPosition, ExpandableListView exele) {
            presenter.expandOneGroup(groupPosition, exele);
        }
    };

    /**
     * Builds the viewer id as userId#code#projectName#2#lessonId, with code 1 for preparing
     * videos, 3 for reality and 8 for all other types; without teacher info it returns an empty
     * string.
     */
    private String generateBIData() {
        if (teacherInfo == null) {
            return "";
        }
        if (isVideoPreparing()) {

            return teacherInfo.getUserId() + "#" + "1" + "#" + Constants.projectName + "#2#" + lessonId;
        } else if (isVideoReality()) {
            return teacherInfo.getUserId() + "#" + "3" + "#" + Constants.projectName + "#2#" + lessonId;
        } else {
            //数据埋点
            return teacherInfo.getUserId() + "#" + "8" + "#" + Constants.projectName + "#2#" + lessonId;
        }

    }
}
