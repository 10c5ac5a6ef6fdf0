/*
 * Bridges a web page's live-class UI to an RTC video engine. The page calls the methods exposed to
 * JavaScript under the name upimeNative_, and this class answers by evaluating window functions
 * back in the page. setupAgoreSDK parses the channel parameters and starts initVedioEngine, which
 * measures the page's side bar, asks the page for the local user's info, then creates the engine,
 * adds the local VideoView and joins the channel. Engine callbacks in mRtcEventHandler add, hide,
 * mute or remove VideoViews, found in viewList by uid, as remote users join, toggle media or
 * leave. Bridge calls arrive off the UI thread, so UI work is posted to the activity's UI thread.
 */
package com.briretix.plasoliveclassandroidsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.mediaio.AgoraSurfaceView;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实时课堂主界面视频管理类
 */
public class BriretixVideoLiveClassManager implements View.OnClickListener {

    /**
     * Host web view seen only as four operations: run a script, register this object as a bridge,
     * overlay the inflated layout, and destroy the view, which close() uses.
     */
    public interface WebViewInterface {
        void webViewEvaluateJavascript(String script, ValueCallback<String> callback);
        void webViewAddJavascriptInterface(Object object, String name);
        void webViewAddView(View view);
        void webViewDestroy();
    }

    private Activity mActivity;
    private WebViewInterface mWebView;
    /**
     * Created inside the user-info callback of initVedioEngine and null until then, which is why
     * switchCamera, setRemoteVedio, enableVideo and disableVideo check it first.
     */
    RtcEngine mRtcEngine;
    /**
     * Role string compared with currentRole and identity; this role gets the smaller 480x360
     * encoder profile and is never added as staff in getUserInfoByMediaId.
     */
    static final String TYPE = "listener";
    LinearLayout viewContainer;                         //老师及上麦学生视频载体
    /**
     * Non-null only while a user is enlarged; set in fullSceenVideo, cleared in resetScreenVideo,
     * and checked before the list by the audio, camera and theme handlers.
     */
    public FullScreenVideoView fullScreenVideo;         //全屏视频view;
    /**
     * Searched by view id, which is the media uid, whenever a user's audio, video, score or theme
     * changes; order matters because index 0 holds the speaker's view when one is present.
     */
    ArrayList<VideoView> viewList = new ArrayList<>();  //当前存在视频view list
    SurfaceView currSurfaceView;                        //当前展示画面的SurfaceView
    /**
     * Made visible by setupAgoreSDK when fun_index is 2 and repositioned by getLeftBarWidthCb.
     */
    ScrollView scrollView;                              //视频载体父布局
    View contentView;
    /**
     * Set by each setupAgoreSDK call and read only in the runnable that call posts.
     */
    JSONArray vedioInfo;                                //agora需要的参数
    RelativeLayout rlFullScreen;                        //全屏视频载体
    /**
     * Display size in pixels, read once in getVideoWidth before the layout is inflated.
     */
    int screenWidth;
    int screenHeight;
    int marginVideo;
    /**
     * Width reported by the page for its status element, treated as dp when converted in
     * getLeftBarWidthCb.
     */
    int valueMargin;
    /**
     * This device's uid in the channel; set when the local user info arrives and compared with
     * view ids to find the local VideoView.
     */
    int localViewUid;
    /**
     * Starts at 45dp and is replaced by a 4:3 height once the side bar width is known.
     */
    int surfaceViewHeight;                              //每个surfaceView 的高度
    /**
     * Left margin that pushes the video column to the right edge; it is also the width given to
     * the full-screen view, and less 10dp to the screen-share view.
     */
    int scrollMarginLeft;
    String ownLoginName = "";
    ImageView showVideoImage;                           //显示视频div
    ImageView hideVideoImage;                           //隐藏视频div
    /**
     * Mode taken from the third element of setupAgoreSDK's argument; value 2 shows the video
     * column and lets addSurfaceView show the hide button. Stays 2 when the page sends fewer than
     * three elements.
     */
    private int fun_index = 2;
    /**
     * Role of the last user parsed in handleUserInfoString, remote users included; addSurfaceView
     * and getUserInfoByMediaId branch on it.
     */
    private String currentRole = "";                    //角色
    /**
     * Holds renderers for uids of 10 or below; cleared when such a uid goes offline.
     */
    private RelativeLayout rl_screen_share;
    public boolean hasFullScreen = false;               //当前是否有全屏 true:有 false:没有
    /**
     * Static, so it is shared by all instances and read whenever a view is created, which makes a
     * theme change apply to views added later as well.
     */
    public static int color = 1;                        //视频窗口背景颜色 1：亮色，2：暗色
    /**
     * Latest medal count per uid, kept so a view created or restored after the score arrived still
     * shows it.
     */
    private Map<Integer, Integer> scoreMap = new HashMap<>();

    /**
     * Order matters: getVideoWidth fills the default sizes, initView inflates and attaches the
     * layout, and only then is this object exposed to JavaScript so the page can call
     * setupAgoreSDK.
     */
    public BriretixVideoLiveClassManager(Activity activity, WebViewInterface webView) {
        mActivity = activity;
        mWebView = webView;
        getVideoWidth();
        initView();
        mWebView.webViewAddJavascriptInterface(this, "upimeNative_");
    }

    /**
     * Inflates the layout with a null parent and hands it to the host web view as an overlay; the
     * two toggle images are brought to the front so they stay above the video column, and their
     * clicks go to onClick.
     */
    void initView() {
        View frameLayout = LayoutInflater.from(mActivity).inflate(R.layout.fragment_briretix_live_class, null);
        mWebView.webViewAddView(frameLayout);

        viewContainer = frameLayout.findViewById(R.id.view_container);
        scrollView = frameLayout.findViewById(R.id.scroll_view);
        contentView = frameLayout.findViewById(android.R.id.content);
        rlFullScreen = frameLayout.findViewById(R.id.rl_full_screen);
        rl_screen_share = frameLayout.findViewById(R.id.rl_screen_share);
        hideVideoImage = frameLayout.findViewById(R.id.hide_video_image);
        showVideoImage = frameLayout.findViewById(R.id.show_video_image);
        showVideoImage.bringToFront();
        hideVideoImage.bringToFront();
        hideVideoImage.setOnClickListener(this);
        showVideoImage.setOnClickListener(this);
    }

    /**
     * Sets default pixel sizes: a 2dp margin, a 45dp view height and the display size; the height
     * is replaced later in getLeftBarWidthCb.
     */
    void getVideoWidth() {
        marginVideo = Res.dp2px(mActivity, 2);
        surfaceViewHeight = Res.dp2px(mActivity, 45);
        int[] sizes = Res.getScreenWH(mActivity);
        screenWidth = sizes[0];
        screenHeight = sizes[1];
    }

    /**
     * Runs on the UI thread from setupAgoreSDK. The side bar width request and the user info
     * request are both asynchronous script evaluations, so the layout may be adjusted before or
     * after the local view is added. The engine is built only inside the user info callback
     * because the returned role picks the encoder profile.
     */
    private void initVedioEngine(final String appId, int uid, final String chanelName, final String token) {

        try {

            getLeftBarWidth();

            getUserInfo(uid, new UserInfoCallBack() {
                @Override
                public void callBack(final int localViewUid, final String loginName, final String name, final int type, final String identity) {
                    // On a repeated setup, the old engine's local camera is turned off and the
                    // local view hidden through cameraStatusChanged before a new engine replaces
                    // it.
                    if (mRtcEngine != null) {
                        cameraStatusChanged("[false]");
                    }

                    BriretixVideoLiveClassManager.this.localViewUid = localViewUid;

                    try {
                        // If creation throws, nothing is configured, added or joined, and
                        // mRtcEngine keeps its previous value.
                        mRtcEngine = RtcEngine.create(mActivity, appId, mRtcEventHandler);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    mRtcEngine.enableVideo();

                    Log.e("身份", currentRole);

                    VideoEncoderConfiguration.VideoDimensions widthAndHeight;
                    String params;
                    // Roles other than TYPE send 640x480 with a 320x240 low stream; TYPE sends
                    // 480x360 with a 240x180 low stream; both low streams use 30fps and a bitRate
                    // field of 200.
                    if (!currentRole.equals(TYPE)) {
                        widthAndHeight = VideoEncoderConfiguration.VD_640x480;
                        params = "{\"che.video.lowBitRateStreamParameter\":{\"width\":320,\"height\":240,\"frameRate\":30,\"bitRate\":200}}";
                    } else {
                        widthAndHeight = VideoEncoderConfiguration.VD_480x360;
                        params = "{\"che.video.lowBitRateStreamParameter\":{\"width\":240,\"height\":180,\"frameRate\":30,\"bitRate\":200}}";
                    }

                    VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(widthAndHeight, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30, 0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);

                    mRtcEngine.setVideoEncoderConfiguration(configuration);

                    mRtcEngine.setParameters(params);

                    // Dual streams let each viewer choose a high or low stream per user;
                    // fullSceenVideo requests type 0 for an enlarged user and resetScreenVideo and
                    // setRemoteVedio request type 1.
                    mRtcEngine.enableDualStreamMode(true);

                    // getExternalFilesDir with DIRECTORY_DOCUMENTS needs API 19, so older devices
                    // skip setting a log file.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        mRtcEngine.setLogFile(mActivity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath() + "/ago.log");
                    }

                    // Custom renderer surface whose getEGLContextHandle override logs and returns
                    // 0; setRemoteVedio repeats the same setup for remote users: byte-array I420
                    // buffers, no mirroring, not drawn above other windows.
                    AgoraSurfaceView surface = new MyAgoraView(mActivity) {
                        @Override
                        public long getEGLContextHandle() {
                            Log.d("xxx", "getEGLContextHandle");
                            return 0;
                        }
                    };

                    surface.setZOrderOnTop(false);
                    surface.setBufferType(MediaIO.BufferType.BYTE_ARRAY);
                    surface.setPixelFormat(MediaIO.PixelFormat.I420);
                    surface.setMirror(false);

                    mRtcEngine.setLocalVideoRenderer(surface);
                    // The local user starts fully muted with capture off; addSurfaceView turns
                    // audio and video on from the user's status bits.
                    mRtcEngine.muteLocalAudioStream(true);
                    mRtcEngine.muteLocalVideoStream(true);
                    mRtcEngine.enableLocalAudio(false);
                    mRtcEngine.enableLocalVideo(false);

                    // Adds the local view, with isLocalView true, on a later UI-thread pass,
                    // before the join call below.
                    getUserInfoByMediaId(localViewUid, name, type, identity, true, surface, loginName);

                    // Joins with the page-provided uid, so localViewUid equals the id the engine
                    // reports to other users.
                    mRtcEngine.joinChannel(token, chanelName, null, localViewUid);
                }
            });

            //js端检查摄像头使用状态
            mWebView.webViewEvaluateJavascript("javascript:window.gotCameras(" + cameraStatus(true, false) + ")", null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //js获取agora 配置
    @JavascriptInterface
    public void setupAgoreSDK(String vedioInfoOld){
        // Expects a JSON array whose first element is the engine parameter array, nested or as
        // text, and whose optional third element is the mode; for example a third element of 3
        // sets fun_index to 3, so the video column is not made visible here.
        Log.e("sdk", "setupAgoreSDK: " + vedioInfoOld);

        try {
            JSONArray arr = new JSONArray(vedioInfoOld);
            // opt(0).toString() accepts both a nested array and a string holding one, since both
            // are reparsed.
            vedioInfo = new JSONArray(arr.opt(0).toString());
            if (arr.length() >= 3) {
                fun_index = Integer.parseInt(arr.opt(2).toString());
            }

            // Engine creation and view changes must happen on the UI thread, not the bridge thread
            // this method runs on.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if(2 == fun_index){
                            scrollView.setVisibility(View.VISIBLE);
                        }
                        // Arguments are app id, uid, channel name and token, taken from indices 5,
                        // 2, 4 and 3.
                        initVedioEngine(vedioInfo.get(5).toString(), (Integer) vedioInfo.get(2), vedioInfo.get(4).toString(), vedioInfo.get(3).toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //麦克风更改通知agora
    @JavascriptInterface
    public void voiceStatusChanged(String params) {
        Log.d("zh", "voiceStatusChanged: " + params);
        // The argument is one-element JSON array text such as "[true]": dropping the first
        // character and cutting at the first ']' leaves "true"; any other text parses as false.
        final String isOpenVoice = params.substring(1).split("]")[0];

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean isOpen = Boolean.parseBoolean(isOpenVoice);

                // When the local user is enlarged, only the full-screen view is told and the
                // column list is not searched.
                if (fullScreenVideo != null && fullScreenVideo.videoView.getId() == localViewUid) {
                    if (isOpen) {
                        fullScreenVideo.openAudio();
                    } else {
                        fullScreenVideo.muteAudio();
                    }
                } else {
                    // Otherwise the engine is muted or unmuted only if a column view with the
                    // local uid exists.
                    for (int i = 0; i < viewList.size(); i++) {
                        if (viewList.get(i).getId() == localViewUid) {
                            VideoView videoView = viewList.get(i);
                            if (isOpen) {
                                videoView.setVoiceImage(true);
                                mRtcEngine.muteLocalAudioStream(false);
                                mRtcEngine.enableLocalAudio(true);

                            } else {
                                videoView.setVoiceImage(false);
                                mRtcEngine.muteLocalAudioStream(true);
                                mRtcEngine.enableLocalAudio(false);
                            }
                        }
                    }
                }

            }
        });
    }

    //切换前后摄像头
    @JavascriptInterface
    public void switchCamera(final String params){
        // params is a JSON array whose first item is the camera index the page asked for. The
        // engine's switchCamera runs whatever the index; only a zero return reports back through
        // window.gotCameras, index 1 as front in use and 2 as back in use.
        Log.e("切换",params);
        try {
            final JSONArray arr = new JSONArray(params);
            final int openCameraIndex = arr.getInt(0);

            if(mRtcEngine == null){
                return;
            }

            if(mRtcEngine.switchCamera() != 0){
                return;
            }

            if(openCameraIndex == 1){
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.webViewEvaluateJavascript("javascript:window.gotCameras(" + cameraStatus(true, false) + ")", null);
                    }
                });
            }else if(openCameraIndex == 2){
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.webViewEvaluateJavascript("javascript:window.gotCameras(" + cameraStatus(false, true) + ")", null);
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //摄像头更改通知agora
    @JavascriptInterface
    public void cameraStatusChanged(final String params) {
        // Same "[true]" format as voiceStatusChanged, but parsed inside the UI runnable.
        Log.d("zh", "cameraStatusChanged: " + params);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                boolean isOpen = Boolean.parseBoolean(params.substring(1).split("]")[0]);

                // Turning the camera off while the local view is enlarged only resets the
                // full-screen view; turning it on while enlarged falls through to the list search.
                if (fullScreenVideo != null && fullScreenVideo.videoView.getId() == localViewUid && !isOpen) {
                    fullScreenVideo.resetVideo(true);
                } else {
                    for (int i = 0; i < viewList.size(); i++) {
                        if (viewList.get(i).getId() == localViewUid) {
                            if (isOpen) {
                                mRtcEngine.muteLocalVideoStream(false);
                                mRtcEngine.enableLocalVideo(true);
                                viewList.get(i).setVisibility(View.VISIBLE);
                            } else {
                                mRtcEngine.muteLocalVideoStream(true);
                                mRtcEngine.enableLocalVideo(false);
                                viewList.get(i).setVisibility(View.GONE);
                            }
                        }
                    }
                }

                // After any change the hide button follows whether any column view is still
                // visible.
                isNeedHide();

            }
        });
    }

    /**
     * Asks the page for the status element's client width, falling back to its scroll width, and
     * passes the result text to getLeftBarWidthCb.
     */
    void getLeftBarWidth() {
        String jsLeftBar = "document.getElementById('statusDom').clientWidth || document.getElementById('statusDom').scrollWidth || document.getElementById('rec_left_bar').statusDom";
        mWebView.webViewEvaluateJavascript(jsLeftBar, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                getLeftBarWidthCb(value);
            }
        });
    }

    private void getLeftBarWidthCb(String value) {
        // parseInt needs the script result to be plain digits, such as "120".
        valueMargin = Integer.parseInt(value);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(scrollView.getLayoutParams());
                // Worked example: screen 1920px wide, density 2, value 120 gives margin 1920 - 240
                // = 1680, a 240px column, and height 240 / 4 * 3 = 180px; integer division runs
                // before the multiply.
                scrollMarginLeft = screenWidth - Res.dp2px(mActivity, valueMargin);
                surfaceViewHeight = (screenWidth - scrollMarginLeft) / 4 * 3;

                Log.e("高度", "getLeftBarWidthCb()--" + surfaceViewHeight);

                params.setMargins(scrollMarginLeft, 0, 0, Res.dp2px(mActivity, 40));
                scrollView.setLayoutParams(params);

                RelativeLayout.LayoutParams paramsHide = new RelativeLayout.LayoutParams(hideVideoImage.getLayoutParams());
                // The hide button sits at the column's left edge, 20dp above the vertical middle
                // of the screen.
                paramsHide.setMargins(scrollMarginLeft, screenHeight / 2 - Res.dp2px(mActivity, 20), 0, 0);
                hideVideoImage.setLayoutParams(paramsHide);
            }
        });
    }

    /**
     * Asks the page for window.getUserInfoByMediaId(uid) and hands the JSON reply to
     * handleUserInfoString. The script is posted to the UI thread because this is also called from
     * the background threads in setRemoteVedio and onUserMuteVideo, and WebView calls belong on
     * the UI thread.
     */
    public void getUserInfo(final int uid, final UserInfoCallBack cb) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String getUserInfoByMediaIdJs = "window.getUserInfoByMediaId(" + uid + ")";
                mWebView.webViewEvaluateJavascript(getUserInfoByMediaIdJs, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        handleUserInfoString(value, uid, cb);
                    }
                });
            }
        });
    }

    /**
     * Receives the parsed fields; status is a bit set in which this class reads bit 1 for audio
     * and bit 4 for video.
     */
    interface UserInfoCallBack {
        void callBack(int uid, String loginName, String name, int status, String identity);
    }

    void handleUserInfoString(String value, final int uid, UserInfoCallBack callback) {
        try {
            // Expects an object with a __status array: index 0 login name, 1 display name, 5
            // status bits (0 if absent), 7 role. On a parse error the callback is never called, so
            // no view is added for that user.
            JSONObject jsonObject = new JSONObject(value);
            JSONArray arrStatus = jsonObject.getJSONArray("__status");
            String loginName = arrStatus.opt(0).toString();
            // ownLoginName and currentRole are overwritten for every user looked up, remote ones
            // included.
            ownLoginName = loginName;
            String name = arrStatus.opt(1).toString();
            int status = arrStatus.optInt(5);
            currentRole = arrStatus.get(7).toString();

            callback.callBack(uid, loginName, name, status, currentRole);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides isStadd for addSurfaceView: an identity equal to TYPE is never staff; otherwise
     * currentRole "assistant" or "speaker" is staff and any other role is not.
     */
    private void getUserInfoByMediaId(final int uid, final String name, final int status, final String identity, final boolean isLocalView, final AgoraSurfaceView surface, final String loginName) {

        Log.e("身份", identity);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (identity.equals(TYPE)) {
                    addSurfaceView(surface, name, false, uid, status, isLocalView, loginName);
                } else if (currentRole.equals("assistant")) {
                    addSurfaceView(surface, name, true, uid, status, isLocalView, loginName);
                } else if (currentRole.equals("speaker")) {
                    addSurfaceView(surface, name, true, uid, status, isLocalView, loginName);
                } else {
                    addSurfaceView(surface, name, false, uid, status, isLocalView, loginName);
                }
            }
        });
    }

    //兼容java 层生命周期事件
    public void close() {

        // RtcEngine.destroy is static and runs even when no engine was created; the web view is
        // destroyed on the UI thread.
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
        }

        RtcEngine.destroy();

        if (mWebView != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.webViewDestroy();
                }
            });

        }

    }

    /**
     * Wraps a renderer surface in a VideoView keyed by uid and inserts it into viewContainer and
     * viewList. Staff go to the front: the speaker at index 0 and an assistant behind a teacher or
     * at 0. Other users are appended and shown only when status bit 4 is set; for the local user,
     * bits 1 and 4 also switch local audio and video capture on or off.
     */
    public void addSurfaceView(AgoraSurfaceView surface, String name, boolean isStadd, final int id, int status, final boolean isLocal, final String loginName) {

        try {

            Log.e("高度", "addSurfaceView()--" + surfaceViewHeight);

            // Uses whatever surfaceViewHeight holds now, so views added before getLeftBarWidthCb
            // runs keep the 45dp default.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, surfaceViewHeight);
            final VideoView videoView = new VideoView(mActivity, this);
            videoView.setSurfaceView(surface, params);

            // The local view gets the myself label, though a speaker's label is replaced below.
            if (localViewUid == id) {
                videoView.setStuName(mActivity.getString(R.string.myself));
                videoView.setMySelfBg();
            } else {
                videoView.setStuName(name);
            }

            videoView.setId(id);
            videoView.setLoginName(loginName);

            // Applies a score that arrived before this view existed.
            if (scoreMap.containsKey(id)) {
                videoView.showMedalCount(scoreMap.get(id));
            }

            if (isStadd) {
                videoView.changeThemeColor(color);

                if (currentRole.equals("speaker")) {
                    Log.e("实时课堂", "老师进来");
                    videoView.setStuName(mActivity.getString(R.string.teachers));

                    // Bit 1 shows the voice icon; for example status 5, binary 101, has it set.
                    if ((status & 1) != 0) {
                        videoView.setVoiceImage(true);
                    }

                    videoView.setTeacher(true);
                    videoView.setTeacherBg();
                    // If someone is enlarged, that view is restored first, then whatever sits at
                    // index 0 is removed before the new speaker view takes that slot.
                    if (fullScreenVideo != null) {
                        resetScreenVideo(fullScreenVideo.videoView, false);
                        viewContainer.removeView(viewList.get(0));
                        viewList.remove(0);
                    }

                    viewContainer.addView(videoView, 0);
                    viewList.add(0, videoView);
                } else if (currentRole.equals("assistant")) {
                    videoView.setStuName(mActivity.getString(R.string.assistant));

                    if ((status & 1) != 0) {
                        videoView.setVoiceImage(true);
                    }

                    videoView.setTeacher(true);
                    videoView.setAssistant(true);
                    videoView.setTeacherBg();
                    // An assistant goes right after a teacher at index 0, otherwise to the front.
                    if (viewList.size() == 0) {
                        viewContainer.addView(videoView);
                        viewList.add(videoView);
                    } else if (viewList.get(0).isTeacher) {
                        viewContainer.addView(videoView, 1);
                        viewList.add(1, videoView);
                    } else {
                        viewContainer.addView(videoView, 0);
                        viewList.add(0, videoView);
                    }

                    // Bit 4 decides visibility; the hidden assistant view stays in the list so
                    // later video events can show it.
                    boolean isCanPlayVedio = (status & 4) > 0;

                    if (!isCanPlayVedio) {
                        videoView.setVisibility(View.GONE);
                    }
                }
            } else if (!isStadd && (status & 4) != 0) {
                if (isLocal) {
                    videoView.changeThemeColor(color);
                    videoView.setSelf(true);

                    boolean isOpenVoice = (status & 1) != 0;

                    if (!isOpenVoice) {
                        mRtcEngine.muteLocalAudioStream(true);
                        mRtcEngine.enableLocalAudio(false);
                    } else {
                        mRtcEngine.muteLocalAudioStream(false);
                        mRtcEngine.enableLocalAudio(true);
                    }

                    mRtcEngine.muteLocalVideoStream(false);
                    mRtcEngine.enableLocalVideo(true);

                }
                videoView.changeThemeColor(color);
                viewContainer.addView(videoView);
                videoView.setVisibility(View.VISIBLE);
                viewList.add(videoView);
            } else if (!isStadd && (status & 4) == 0) {
                if (isLocal) {
                    videoView.changeThemeColor(color);
                    videoView.setSelf(true);

                    boolean isOpenVoice = (status & 1) != 0;

                    if (!isOpenVoice) {
                        mRtcEngine.muteLocalAudioStream(true);
                        mRtcEngine.enableLocalAudio(false);
                    } else {
                        mRtcEngine.muteLocalAudioStream(false);
                        mRtcEngine.enableLocalAudio(true);
                    }
                    mRtcEngine.muteLocalVideoStream(true);
                    mRtcEngine.enableLocalVideo(false);
                }

                videoView.changeThemeColor(color);
                viewContainer.addView(videoView);
                videoView.setVisibility(View.GONE);
                viewList.add(videoView);
            }
            // In mode 2 the hide button appears once the list holds any view, hidden ones counted.
            if ((fun_index == 2) && (hideVideoImage.getVisibility() == View.GONE)) {
                if (viewList.size() > 0) {
                    hideVideoImage.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and not rethrown.
            Log.e("异常", e.toString());
        }
    }

    /**
     * Moves a VideoView's surface into a new FullScreenVideoView that fills the area left of the
     * column, scrollMarginLeft wide. A remote user is switched to the high stream, type 0; the
     * view is taken out of viewContainer here.
     */
    public void fullSceenVideo(VideoView view) {

        if (view.getId() != localViewUid) {
            mRtcEngine.setRemoteVideoStreamType(view.getId(), 0);
        }

        hasFullScreen = true;
        viewContainer.removeView(view);
        rlFullScreen.setVisibility(View.VISIBLE);
        fullScreenVideo = new FullScreenVideoView(mActivity, this);
        fullScreenVideo.setTeacher(view.isTeacher);
        fullScreenVideo.setSelf(view.isSelf);
        fullScreenVideo.addSurfaceView(view.mSurfaceView);
        fullScreenVideo.setBg(color);
        fullScreenVideo.setVideoView(view);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(scrollMarginLeft, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlFullScreen.addView(fullScreenVideo, params);
    }

    /**
     * Reverses fullSceenVideo: a remote user goes back to the low stream, type 1, the full-screen
     * holder is emptied and hidden, and the view returns to viewContainer and viewList.
     * isVideoOpen true leaves the restored view GONE.
     */
    public void resetScreenVideo(VideoView view, boolean isVideoOpen) {

        if (view.getId() != localViewUid) {
            mRtcEngine.setRemoteVideoStreamType(view.getId(), 1);
        }

        hasFullScreen = false;
        rlFullScreen.removeAllViews();
        fullScreenVideo = null;
        rlFullScreen.setVisibility(View.GONE);
        view.setVisibility(isVideoOpen ? View.GONE : View.VISIBLE);

        // A teacher that is not an assistant goes back to container index 0; everyone else returns
        // to view.position with their stored score.
        if (view.isTeacher && !view.isAssistant) {
            viewContainer.addView(view, 0);
        } else {
            if (scoreMap.containsKey(view.getId())) {
                view.showMedalCount(scoreMap.get(view.getId()));
            }
            viewContainer.addView(view, view.position);
        }

        view.setImageMirror();
        view.changeThemeColor(color);
        // view.position must lie within 0 to viewList.size() for this insert.
        viewList.add(view.position, view);
    }

    /**
     * Hides the hide button when no list view is visible and shows it when at least one is, both
     * only while the column is shown; the show button is never touched here.
     */
    private void isNeedHide() {

        boolean isGone = true;

        for (int i = 0; i < viewList.size(); i++) {
            if (viewList.get(i).getVisibility() == View.VISIBLE) {
                isGone = false;
                break;
            }
        }

        if (isGone && viewContainer.getVisibility() == View.VISIBLE) {
            hideVideoImage.setVisibility(View.GONE);
        }
        if (!isGone && viewContainer.getVisibility() == View.VISIBLE && hideVideoImage.getVisibility() == View.GONE) {
            hideVideoImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forwards a message from the bridge to the page's window.sendLiveClassMessage on the UI
     * thread.
     */
    @JavascriptInterface
    public void sendLiveClassMessage(String content) {
        // 内容作为JS字符串字面量转义后传入
        final String script = "javascript:window.sendLiveClassMessage(" + JSONObject.quote(content) + ")";
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.webViewEvaluateJavascript(script, null);
            }
        });
    }

    /**
     * Called from onUserJoined on the UI thread. Builds a renderer surface like the local one,
     * requests the user's low stream and attaches the renderer. Uids above 10 become column views
     * after a 1.5s wait and a user info lookup; uids of 10 or below go straight into the
     * screen-share area.
     */
    public void setRemoteVedio(final int uid) {

        final AgoraSurfaceView surface = new MyAgoraView(mActivity) {
            @Override
            public long getEGLContextHandle() {
                Log.d("xxx", "getEGLContextHandle");
                return 0;
            }
        };

        surface.setZOrderOnTop(false);
        surface.setBufferType(MediaIO.BufferType.BYTE_ARRAY);
        surface.setPixelFormat(MediaIO.PixelFormat.I420);
        surface.setMirror(false);
        if (mRtcEngine != null) {
            if (uid > 10) {
                mRtcEngine.setRemoteVideoStreamType(uid, 1);
                mRtcEngine.setRemoteVideoRenderer(uid, surface);
            } else {
                mRtcEngine.setRemoteVideoStreamType(uid, 1);
                mRtcEngine.setRemoteVideoRenderer(uid, surface);
            }
        }

        if (uid > 10) {
            // The 1500ms sleep runs on its own thread so the UI thread is not blocked; getUserInfo
            // then posts back to the UI thread.
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    getUserInfo(uid, new UserInfoCallBack() {
                        @Override
                        public void callBack(int iuid, String loginName, String name, int status, String identity) {
                            getUserInfoByMediaId(iuid, name, status, identity, false, surface, loginName);
                        }
                    });
                }
            }.start();
        } else {
            fullScreenShareVideo(surface);
        }
    }

    @Override
    public void onClick(View v) {
        // The show button reveals the column and swaps to the hide button; the hide button does
        // the reverse.
        int id = v.getId();
        if (id == R.id.show_video_image) {
            viewContainer.setVisibility(View.VISIBLE);
            hideVideoImage.setVisibility(View.VISIBLE);
            showVideoImage.setVisibility(View.GONE);
        } else if (id == R.id.hide_video_image) {
            viewContainer.setVisibility(View.GONE);
            showVideoImage.setVisibility(View.VISIBLE);
            hideVideoImage.setVisibility(View.GONE);
        }
    }

    @JavascriptInterface
    public void updateUserScore(String params){

        // Expects [[[uid, score], ...]]; for example [[[12345,3]]] stores 3 for uid 12345 and
        // shows it on that view. Values must be JSON integers for the casts; any exception is
        // swallowed, and pairs read before it have already been posted.
        try {
            JSONArray json = new JSONArray(params);

            JSONArray data = (JSONArray) json.get(0);

            int length = data.length();

            if(length != 0){
                for(int i=0; i< length; i++){
                    JSONArray obj = (JSONArray) data.get(i);
                    // Captured as finals so each posted runnable keeps its own pair.
                    final int uid = (int) obj.get(0);
                    final int score = (int) obj.get(1);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            scoreMap.put(uid, score);

                            for (VideoView videoView : viewList){
                                if(videoView.getId() == uid){
                                    videoView.showMedalCount(score);
                                }
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {

        }
    }

    @JavascriptInterface
    public void updateThemeMode(String params) {
        // The first array element is a colour string; exactly #F5F8FA selects theme 1, anything
        // else 2. The static field is set on the bridge thread, then every list view and any
        // full-screen view is repainted on the UI thread.
        try {
            JSONArray json = new JSONArray(params);
            String type = json.get(0).toString();

            if (type.equals("#F5F8FA")) {
                color = 1;
            } else {
                color = 2;
            }

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (viewList.size() != 0) {
                        for (VideoView videoView : viewList) {
                            videoView.changeThemeColor(color);
                        }
                    }

                    if (fullScreenVideo != null) {
                        fullScreenVideo.setBg(color);
                    }

                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Engine event handler passed to RtcEngine.create; each callback that changes UI or calls the
     * page posts that work to the activity's UI thread.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        }

        // 掉线或者主动退出
        @Override
        public void onUserOffline(final int uid, int reason) {
            // Uids above 10 lose their column views; 10 or below clear the screen-share area,
            // matching the split in setRemoteVedio.
            Log.d("zh", "onUserOffline: " + uid);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (uid > 10) {

                        for (int i = 0; i < viewList.size(); i++) {
                            if (viewList.get(i).getId() == uid) {
                                Log.e("实时课堂", "删除");
                                viewContainer.removeView(viewList.get(i));
                                viewList.remove(i);
                            }
                        }

                        isNeedHide();

                    } else {
                        rl_screen_share.removeAllViews();
                        rl_screen_share.setVisibility(View.GONE);
                    }

                }
            });

        }

        @Override
        public void onConnectionInterrupted() {
            // On an interrupted connection, local capture stops and the local view is removed from
            // the column and list.
            super.onConnectionInterrupted();

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRtcEngine.muteLocalAudioStream(true);
                    mRtcEngine.muteLocalVideoStream(true);
                    mRtcEngine.enableLocalAudio(false);
                    mRtcEngine.enableLocalVideo(false);
                    for (int i = 0; i<viewList.size(); i++){
                        if(viewList.get(i).getId() == localViewUid){
                            viewContainer.removeView(viewList.get(i));
                            viewList.remove(i);
                        }
                    }
                    isNeedHide();
                }
            });
        }

        // 有用户开关麦克风
        @Override
        public void onUserMuteAudio(final int uid, final boolean muted) {

            // A remote audio toggle changes the voice icon, on the full-screen view when that user
            // is enlarged, otherwise on the matching list view.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("实时课堂", "123");
                    if (fullScreenVideo != null && fullScreenVideo.videoView.getId() == uid) {
                        if (muted) {
                            fullScreenVideo.muteAudio();
                        } else {
                            fullScreenVideo.openAudio();
                        }
                    } else {
                        for (int i = 0; i < viewList.size(); i++) {
                            VideoView videoView = viewList.get(i);
                            if (videoView.getId() == uid) {
                                if (muted) {
                                    videoView.setVoiceImage(false);
                                } else {
                                    videoView.setVoiceImage(true);
                                }
                            }
                        }
                    }
                }
            });
        }

        // 有用户变换摄像头，点击开启关闭
        @Override
        public void onUserMuteVideo(final int uid, final boolean muted) {
            // The muted flag is only logged; after 1.5s the user's status is read again from the
            // page and bit 4 decides, so status 1 hides the view and status 5 shows it. An
            // enlarged user without video gets the full-screen view reset instead.
            Log.e("实时课堂", "onUserMuteVideo");
            Log.d("zh", "onUserMuteVideo: " + uid);
            new Thread() {
                @Override
                public void run() {

                    super.run();
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    getUserInfo(uid, new UserInfoCallBack() {
                        @Override
                        public void callBack(final int id, String loginName, String name, final int type, String identity) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d("zh", "onUserMuteVideo: " + id + " muted:" + muted + " type:" + type);
                                    boolean isCanPlayVedio = (type & 4) > 0;
                                    if (fullScreenVideo != null && fullScreenVideo.videoView.getId() == id && !isCanPlayVedio) {
                                        fullScreenVideo.resetVideo(true);
                                    } else {
                                        for (int i = 0; i < viewList.size(); i++) {

                                            VideoView videoView = viewList.get(i);

                                            if (videoView.getId() == id) {

                                                if (!isCanPlayVedio) {
                                                    Log.e("实时课堂", "隐藏");
                                                    videoView.setVisibility(View.GONE);
                                                } else {
                                                    videoView.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }
                                        isNeedHide();
                                    }
                                }
                            });
                        }
                    });
                }
            }.start();
        }

        // 有用户加入
        @Override
        public void onUserJoined(final int uid, int elapsed) {
            // Every join, screen-share uids included, goes through setRemoteVedio on the UI
            // thread.
            Log.d("zh", "onUserJoined: " + uid);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setRemoteVedio(uid);
                }
            });
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, final int rxQuality) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the downlink quality reaches window.updateNetQuality; the uid and
                    // uplink value are not used.
                    mWebView.webViewEvaluateJavascript(String.format("window.updateNetQuality(%d)", rxQuality), null);
                }
            });

        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            // Leaving the channel finishes the host activity.
            super.onLeaveChannel(stats);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("zh", "onLeaveChannel: ");
                    mActivity.finish();
                }
            });

        }
    };

    private void fullScreenShareVideo(SurfaceView surface) {
        // Screen-share area is the space left of the column less 10dp wide and full height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(scrollMarginLeft - Res.dp2px(mActivity, 10), RelativeLayout.LayoutParams.MATCH_PARENT);
        rl_screen_share.setVisibility(View.VISIBLE);
        rl_screen_share.addView(surface, params);
    }

    public void enableVideo() {
        // Does nothing before the engine exists.
        if (mRtcEngine != null) {
            mRtcEngine.enableVideo();
        }
    }

    public void disableVideo() {
        // Does nothing before the engine exists.
        if (mRtcEngine != null) {
            mRtcEngine.disableVideo();
        }
    }


    /**
     * Builds the two-entry camera list sent to window.gotCameras: the front camera with id "1" and
     * the back camera with id "2", each with its in-use flag.
     */
    private JSONArray cameraStatus(boolean frontCameraInUse, boolean backCameraInUse){
        JSONArray arr = new JSONArray();
        try {
            JSONObject frontCamera = new JSONObject();
            frontCamera.put("name", mActivity.getResources().getString(R.string.front_camera));
            frontCamera.put("id", "1");
            frontCamera.put("isUse", frontCameraInUse);
            JSONObject backCamera = new JSONObject();
            backCamera.put("name", mActivity.getResources().getString(R.string.back_camera));
            backCamera.put("id", "2");
            backCamera.put("isUse", backCameraInUse);
            arr.put(0, frontCamera);
            arr.put(1, backCamera);
        } catch (JSONException e) {
            e.toString();
        }
        return arr;
    }

    /**
     * 用传入的view替换同一登录名对应的布局
     */
    private void delete(VideoView v) {
        if (fullScreenVideo.videoView != null && fullScreenVideo.videoView.loginName.equals(v.loginName)) {
            fullScreenVideo.resetVideo(false);
        }

        VideoView videoview = null;

        int index = -1;

        for (Iterator<VideoView> iterator = viewList.iterator(); iterator.hasNext(); ) {
            videoview = iterator.next();
            if (videoview.loginName.equals(v.loginName)) {
                index = viewList.indexOf(videoview);
            }
        }

        viewList.set(index, v);
        viewContainer.removeView(videoview);
        viewContainer.addView(v, index);

    }

    /**
     * Static helpers for dp conversion and display size.
     */
    static class Res {
        static int dp2px(Context context, float dpVal) {
            // Rounds to the nearest pixel: 45dp at density 2.625 is 118.125, plus 0.5 gives
            // 118.625, truncated to 118.
            return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
        }

        /**
         * Reads the default display's metrics; sizes[0] is the width and sizes[1] the height, in
         * pixels.
         */
        static int[] getScreenWH(Activity context) {
            android.view.Display display = context.getWindowManager()
                    .getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            int[] sizes = new int[2];
            sizes[0] = outMetrics.widthPixels;
            sizes[1] = outMetrics.heightPixels;
            return sizes;

        }
    }
}
