/*
 * Drives the two playback controls of an English voice question: a Lottie animation that plays the
 * reference answer audio and a follow-read button. A single status field (pause, playing,
 * follow-read playing, none) is changed by clicks and by the player's completion callback, and
 * reset redraws both controls from it and notifies the IControlListener. Both tracks go through
 * the shared instance from Player.getInstance(), so a switch stops the current track before
 * starting the other. Call initView first, then setupWithContentView and setVoiceLottieView; until
 * a content view is set, clicks and redraws are ignored.
 */
package com.soldador.view.voice;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ObjectUtils;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.hy.ACallBack;
import com.soldador.teacherapp.voice.VoiceCenterActivity;
import com.soldador.util.GSStatisticUtil;
import com.soldador.view.voice.bean.BtnStatus;
import com.soldador.view.voice.bean.databean.lessonenglishhomework.EnglishVoiceAnswerParsingBean;
import com.soldador.view.voice.bean.databean.lessonenglishhomework.EnglishVoiceQuestionsBean;
import com.soldador.view.voice.iface.IContentView;
import com.soldador.view.voice.iface.IControlListener;
import com.soldador.view.voice.iface.IPlayerView;
import com.soldador.view.voice.iface.OnPlayerStatusListener;
import com.soldador.view.voice.player.Player;
import com.soldador.view.voice.status.MODE;
import com.soldador.view.voice.status.STATUS;
import com.solvadex.utils.LangUtil;
import com.solvadex.utils.TypeValue;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 控制播放按钮显示与点击的类
 */
public class VoiceControlView implements View.OnClickListener, OnPlayerStatusListener {

    /**
     * Debounce window in milliseconds. With the last accepted click at 1000, a click at 1700 (gap
     * 700) is dropped and one at 1760 (gap 760) is handled; dropped clicks do not move the window.
     */
    private static final int MIN_CLICK_DELAY_TIME = 750;

    /**
     * 0：播放停止/未播放状态
     * 2:播放中
     * 3：播放跟读中
     */
    private int mStatus = STATUS.PAUSE;
    /**
     * Filled with three entries in initData, recreated there if destroy has nulled it, and cleared
     * in destroy.
     */
    private HashMap<String, BtnStatus> mBtnStatus = new HashMap<>();
    /**
     * 所控制的播放器对应的View
     */
    private IContentView mContentView = null;
    /**
     * 播放器
     */
    private IPlayerView mAnswerPlayer;
    /**
     * 播放学生答题记录对应的播放器
     */
    private IPlayerView mStudentAnswerPlayer;
    private Context context;
    private RelativeLayout rlPlayNav;
    private ImageView ivPlayNav;
    private View ll_play_nav;
    private IControlListener mIControlListener;
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that builds this
     * object; it only delays the first redraw.
     */
    private Handler mHandler = new Handler();
    /**
     * Set in setupWithContentView; chooses the normal or the disabled follow-read background.
     */
    private boolean hasNewFollowRead;

    public View getLl_play_nav() {
        return ll_play_nav;
    }

    /**
     * Must run before any other method, since every redraw uses rlPlayNav; vRoot must contain the
     * three ids looked up here.
     */
    public void initView(Context context, ViewGroup vRoot) {
        this.context = context;
        rlPlayNav = vRoot.findViewById(R.id.rlPlayNav);
        ivPlayNav = vRoot.findViewById(R.id.ivPlayNav);
        ll_play_nav = vRoot.findViewById(R.id.ll_play_nav);
        initData();
    }

    /**
     * 设置播放按钮
     */
    public void setPlayBackGround(int resource) {
        rlPlayNav.setBackgroundResource(resource);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        rlPlayNav.setOnClickListener(this);
        if (null == mBtnStatus) {
            mBtnStatus = new HashMap<String, BtnStatus>();
        }
        mBtnStatus.clear();
        mBtnStatus.put("play_default", new BtnStatus(ivPlayNav, TypeValue.dp2px(19), TypeValue.dp2px(24), R.drawable
                .icon_voice_control_play_default));
        mBtnStatus.put("unplay", new BtnStatus(ivPlayNav, TypeValue.dp2px(24), TypeValue.dp2px(23), R.drawable
                .icon_voice_control_unplay));
        mBtnStatus.put("play", new BtnStatus(ivPlayNav, TypeValue.dp2px(24), TypeValue.dp2px(23), R.drawable
                .icon_voice_control_play));
        // The first redraw runs 300 ms later with whatever status is then current; if no content
        // view has been set by then, reset returns without drawing.
        mHandler.postDelayed(runnable, 300);

    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            reset();
        }
    };

    /**
     * Redraws with the current status, used after every state change.
     */
    private void reset() {
        reset(this.mStatus);
    }

    /**
     * Only stores the value; the controls change on the next reset.
     */
    public void setStatus(int status) {
        this.mStatus = status;
    }

    /**
     * 换按钮
     */
    public void reset(int status) {
        // A missing content view or a finished page leaves both the status and the controls
        // untouched.
        if (null == mContentView) {
            return;
        }
        if (mContentView != null && mContentView.isFinish()) {
            return;
        }
        mStatus = status;
        // Every case starts from the base look: background chosen by hasNewFollowRead and the
        // animation rewound and stopped.
        resetAll();
        switch (mStatus) {
            // Status 0 sets the normal background only when follow-read audio exists, keeping the
            // disabled one set by resetStatus otherwise.
            case STATUS.PAUSE:
                if (mIControlListener != null) {
                    mIControlListener.onNone();
                }
                if (hasNewFollowRead) {
                    rlPlayNav.setBackgroundResource(R.drawable.voice_new_following_normal);
                }
                break;
            case STATUS.PLAYING:
                // Needs setVoiceLottieView to have been called; resetStatus checks voice_sound for
                // null but this line does not.
                voice_sound.playAnimation();
                if (mIControlListener != null) {
                    mIControlListener.onPlaying();
                }
                break;
            case STATUS.NAV_PLAYING:
                rlPlayNav.setBackgroundResource(R.drawable.voice_new_following_active);
                if (mIControlListener != null) {
                    mIControlListener.onPlayNaving();
                }
                break;
            case STATUS.NONE:
                // The NONE case changes only the background and notifies no listener.
                rlPlayNav.setBackgroundResource(R.drawable.voice_new_following_disable);
                break;
        }
    }

    private void resetAll() {
        resetStatus();
    }

    private long lastClickTime = 0;

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        if (mContentView == null) {
            LogUtil.w("mContentView == null");
            return;
        }
        if (mContentView.isFinish()) {
            LogUtil.w("页面已被销毁");
            return;
        }
        // The gap is measured against the last accepted click, so the first click after
        // construction always passes.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime <= MIN_CLICK_DELAY_TIME) { //防止多次点击，ui显示问题
            return;
        } else {
            lastClickTime = currentTime;
        }
        switch (v.getId()) {
            // The Lottie view is routed here only if its id is R.id.voice_sound; a statistics
            // event is logged first, its page name depending on whether the VoiceCenterActivity
            // shows question statistics.
            case R.id.voice_sound:
                if (context instanceof VoiceCenterActivity) {
                    if (((VoiceCenterActivity) context).isQuestionStatisticPage()) {
                        GSStatisticUtil.collectClickLog("at_homework_OralEng_ItemDtl", "at_homework_OralEng_ItemDtl_PlayOri", "");
                    } else {
                        GSStatisticUtil.collectClickLog("at_homework_OralEng_StuDtl", "at_homework_OralEng_StuDtl_PlayOri", "");
                    }
                }
                // Tapping while the reference audio plays pauses it; during follow-read it stops
                // that track and starts the reference audio; from pause or none it starts the
                // reference audio.
                if (mStatus == STATUS.PLAYING) {
                    mStatus = STATUS.PAUSE;
                    stopPlay();
                } else if (mStatus == STATUS.NAV_PLAYING) {
                    // stopPlayNav returns 0 on every path, so playback here switches straight to
                    // the original audio (status 2).
                    if (stopPlayNav() == 0) {
                        mStatus = STATUS.PLAYING;
                        startPlay();
                        LogUtil.i("VoiceControlView=stopPlayNav== 0");
                    }
                } else {
                    mStatus = STATUS.PLAYING;
                    LogUtil.i("VoiceControlView=startPlay");
                    startPlay();
                }
                // Redraws for the new status and fires the matching listener method.
                reset();
                break;
            case R.id.rlPlayNav://播放跟读
                GSStatisticUtil.collectClickLog("at_homework_OralEng_StuDtl", "at_homework_OralEng_StuDtl_PlayRpt", "");
                // With no student answer player, the tap is ignored when the follow-read list is
                // empty or its first URL is empty, before the status changes.
                if (mStudentAnswerPlayer == null && (LangUtil.isEmpty(mContentView.getEnglishVoiceQuestionsBean().getNewFollowRead()) || TextUtils.isEmpty(mContentView.getEnglishVoiceQuestionsBean().getNewFollowRead().get(0)))) {
                    return;
                }
                // Same three-way toggle as the reference control; when a callBack is set,
                // follow-read start and stop are handed to it with the new status instead of going
                // to the Player.
                if (mStatus == STATUS.NAV_PLAYING) {
                    mStatus = STATUS.PAUSE;
                    if (ObjectUtils.isEmpty(callBack)) {
                        stopPlayNav();
                    } else {
                        callBack.call(mStatus);
                    }
                } else if (mStatus == STATUS.PLAYING) {
                    // The reference audio is always stopped through the Player, even when the
                    // follow-read start goes to the callback.
                    if (stopPlay() == 0) {
                        mStatus = STATUS.NAV_PLAYING;
                        if (ObjectUtils.isEmpty(callBack)) {
                            startPlayNav();
                        } else {
                            callBack.call(mStatus);
                        }
                    }
                } else {
                    mStatus = STATUS.NAV_PLAYING;

                    if (ObjectUtils.isEmpty(callBack)) {
                        startPlayNav();
                    } else {
                        callBack.call(mStatus);
                    }
                }
                reset();
                break;
            default:
                break;
        }

    }

    /**
     * 开始播放
     */
    private void startPlay() {
        // Plays the content text of the first answer parsing entry as a URL; any missing link in
        // that chain returns without playing, while mStatus has already been set to playing by the
        // caller.
        if (mContentView == null ||
                mContentView.getEnglishVoiceQuestionsBean() == null) {
            return;
        }
        EnglishVoiceQuestionsBean questionsBean = mContentView.getEnglishVoiceQuestionsBean();
        if (ObjectUtils.isEmpty(questionsBean.getAnswerParsing())
                || questionsBean.getAnswerParsing().get(0) == null
                || TextUtils.isEmpty(questionsBean.getAnswerParsing().get(0).getContentText())) {
            return;
        }

        // Passing this as listener makes the Player call onCompletion here when the track ends.
        Player.getInstance().withUrlAndPlay(this,
                mContentView.getEnglishVoiceQuestionsBean().getAnswerParsing().get(0).getContentText());
    }

    /**
     * 停止播放
     *
     * @return 始终返回0
     */
    private int stopPlay() {
        Player.getInstance().stop();
        return 0;
    }

    /**
     * 开始播放跟读
     */
    private void startPlayNav() {
        // Dereferences mContentView without a check, so it is only reached from onClick after its
        // null guard, and only after onClick has checked that the follow-read list is not empty.
        if (TextUtils.isEmpty(mContentView.getEnglishVoiceQuestionsBean().getNewFollowRead().get(0))) {
            return;
        }
        Player.getInstance().withUrlAndPlay(this, mContentView.getEnglishVoiceQuestionsBean().getNewFollowRead().get(0));
    }


    /**
     * 停止播放跟读
     *
     * @return 始终返回0
     */
    private int stopPlayNav() {
        // A failure while stopping is logged and swallowed so the caller still switches status.
        try {
            Player.getInstance().stop();
        } catch (Exception e) {
            LogUtil.w("stopPlayNav===报错");
        }
        return 0;
    }

    /**
     * When set, follow-read start and stop are reported through it instead of being played here.
     */
    private ACallBack<Integer> callBack;

    public int getStatus() {
        return mStatus;
    }

    /**
     * 重置播放控制按键的显示状态
     */
    private void resetStatus() {
        // Leaves the follow-read button disabled-looking when the question has no follow-read
        // audio.
        if (hasNewFollowRead) {
            rlPlayNav.setBackgroundResource(R.drawable.voice_new_following_normal);
        } else {
            rlPlayNav.setBackgroundResource(R.drawable.voice_new_following_disable);
        }
        if (voice_sound != null) {
            // Rewinding to frame 0 before cancelling shows the idle frame instead of freezing
            // mid-animation.
            voice_sound.setProgress(0);
            voice_sound.cancelAnimation();
        }
    }

    public void setControlListener(IControlListener controlListener) {
        this.mIControlListener = controlListener;
    }

    public void setupWithContentView(IContentView contentView) {
        this.mContentView = contentView;
        // The flag comes from whether the follow-read list is non-empty.
        hasNewFollowRead = !ObjectUtils.isEmpty(contentView.getEnglishVoiceQuestionsBean().getNewFollowRead());
    }

    private int mMode = MODE.PRACTICE_MODE;

    /**
     * 设置模式
     */
    public void setOptMode(int mode) {
        this.mMode = mode;
    }

    private String mLessonId;

    public void setLessonId(String lessonId) {
        this.mLessonId = lessonId;
    }

    private String mClassId;

    public void setClassId(String classId) {
        this.mClassId = classId;
    }

    public void notifyDataSetChanged() {
        // Stops any playback so old audio does not keep playing against new data.
        this.stop();
    }

    /**
     * 停止播放
     */
    public void stop() {
        LogUtil.i("VoiceControlView=stop");
        // Stops only the track the status says is playing; NONE and PAUSE keep their status and
        // are just redrawn.
        if (mStatus == STATUS.PLAYING) {
            stopPlay();
            mStatus = STATUS.PAUSE;
        } else if (mStatus == STATUS.NAV_PLAYING) {
            stopPlayNav();
            mStatus = STATUS.PAUSE;
        }
        // A redraw failure is logged instead of thrown, so stopping from onPause or destroy is not
        // interrupted.
        try {
            reset();
        } catch (Exception e) {
            LogUtil.w(e.toString());
        }
    }

    public void onPause() {
        this.stop();
    }

    public void destroy() {
        // Stops while mContentView is still set so the redraw can run; afterwards reset and
        // onClick return early because the content view is null.
        stop();
        if (mContentView != null) {
            mContentView.destroy();
            mContentView = null;
        }
        if (mAnswerPlayer != null) {
            mAnswerPlayer.destroy();
            mAnswerPlayer = null;
        }
        if (mStudentAnswerPlayer != null) {
            mStudentAnswerPlayer.destroy();
            mStudentAnswerPlayer = null;
        }
        if (mBtnStatus != null) {
            mBtnStatus.clear();
            mBtnStatus = null;
        }
        mIControlListener = null;

        LogUtil.w("已经销毁");
    }

    @Override
    public void onCompletion() {
        // Whichever track was playing, the status returns to PAUSE; after the first branch the
        // second cannot also fire, and a finish seen in PAUSE or NONE changes nothing.
        if (mStatus == STATUS.PLAYING) {
            mStatus = STATUS.PAUSE;
            reset();
        }
        if (mStatus == STATUS.NAV_PLAYING) {
            mStatus = STATUS.PAUSE;
            reset();
        }
        LogUtil.w("onCompletion播放完成");
    }


    private LottieAnimationView voice_sound;

    public void setVoiceLottieView(LottieAnimationView voice_sound) {
        this.voice_sound = voice_sound;
        // Registers this class as the click handler; onClick dispatches by the view's id.
        this.voice_sound.setOnClickListener(this);
    }

    public void setCallBack(ACallBack<Integer> callBack) {
        this.callBack = callBack;
    }
}
