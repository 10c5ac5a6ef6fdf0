/*
 * Collects the settings for a voice control view and pushes them onto a VoiceControlView.
 * apply(VoiceControlView) first runs apply(), which loads the type and question bean into the
 * content view when it is a VoiceContentView. It then attaches that content view and copies the
 * lesson id, class id, listener and mode. The players, upload token, pager id, version, delay and
 * result are never read by either apply method; they are only held for the getters.
 */
package com.soldador.view.voice.builder;

import android.text.TextUtils;

import com.soldador.view.voice.VoiceControlView;
import com.soldador.view.voice.bean.databean.lessonenglishhomework.EnglishVoiceQuestionsBean;
import com.soldador.view.voice.content.VoiceContentView;
import com.soldador.view.voice.iface.IContentView;
import com.soldador.view.voice.iface.IControlListener;
import com.soldador.view.voice.iface.IPlayerView;
import com.soldador.view.voice.status.MODE;
import com.soldador.view.voice.status.TYPE;

/**
 * 视图参数
 */
public class ViewParams {
    /**
     * 内容View
     */
    private IContentView mContentView;
    /**
     * 回调
     */
    private IControlListener mIControlListener;

    private IPlayerView mAnswerPlayer;

    private IPlayerView mStudentAnswerPlayer;
    /**
     * 模式
     */
    private int mMode = MODE.PRACTICE_MODE;

    private String mUploadToken;

    /**
     * Starts at 0 and keeps that value unless setPagerId is called.
     */
    private int mPagerId = 0;
    /**
     * version
     */
    private String mVersion;
    /**
     * lessonid
     */
    private String mLessonId;
    /**
     * classid
     */
    private String mClassId;
    /**
     * 延迟
     */
    private long mDelayMillis = 0;
    /**
     * 类型
     */
    private TYPE mType;
    /**
     * 结果
     */
    private int mResult;
    /**
     * data
     */
    private EnglishVoiceQuestionsBean mEnglishVoiceQuestionsBean;


    /**
     * Order matters: the content view is loaded with mType and the bean before it is attached, so
     * controlView receives an already loaded view. With no content view, nothing on controlView is
     * set, not even the mode. For example, with mClassId null and the other fields set, setClassId
     * is skipped and controlView keeps its previous class id.
     */
    public void apply(VoiceControlView controlView) {
        apply();
        if (mContentView != null) {
            controlView.setupWithContentView(mContentView);

            if (!TextUtils.isEmpty(mLessonId)) {
                controlView.setLessonId(mLessonId);
            }
            if (!TextUtils.isEmpty(mClassId)) {
                controlView.setClassId(mClassId);
            }
            if (mIControlListener != null) {
                controlView.setControlListener(mIControlListener);
            }
            // Always applied once a content view exists, even when it is still the default mode.
            controlView.setOptMode(mMode);
        }
    }

    /**
     * Loads only when the content view is a VoiceContentView; for any other IContentView, or for
     * null, this does nothing. mType and the bean are passed as they are, even if null.
     */
    public void apply() {
        if (mContentView instanceof VoiceContentView) {
            ((VoiceContentView) mContentView).load(mType, mEnglishVoiceQuestionsBean);
        }
    }

    public IContentView getContentView() {
        return mContentView;
    }

    public void setContentView(IContentView contentView) {
        this.mContentView = contentView;
    }

    public IControlListener getIControlListener() {
        return mIControlListener;
    }

    public void setIControlListener(IControlListener IControlListener) {
        this.mIControlListener = IControlListener;
    }

    public IPlayerView getAnswerPlayer() {
        return mAnswerPlayer;
    }

    public void setAnswerPlayer(IPlayerView answerPlayer) {
        this.mAnswerPlayer = answerPlayer;
    }

    public IPlayerView getStudentAnswerPlayer() {
        return mStudentAnswerPlayer;
    }

    public void setStudentAnswerPlayer(IPlayerView studentAnswerPlayer) {
        this.mStudentAnswerPlayer = studentAnswerPlayer;
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        this.mMode = mode;
    }

    public String getUploadToken() {
        return mUploadToken;
    }

    public void setUploadToken(String uploadToken) {
        this.mUploadToken = uploadToken;
    }


    public int getPagerId() {
        return mPagerId;
    }

    public void setPagerId(int pagerId) {
        this.mPagerId = pagerId;
    }


    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        this.mVersion = version;
    }

    public String getLessonId() {
        return mLessonId;
    }

    public void setLessonId(String lessonId) {
        this.mLessonId = lessonId;
    }

    public String getClassId() {
        return mClassId;
    }

    public void setClassId(String classId) {
        this.mClassId = classId;
    }

    public long getDelayMillis() {
        return mDelayMillis;
    }

    public void setDelayMillis(long delayMillis) {
        this.mDelayMillis = delayMillis;
    }

    public TYPE getType() {
        return mType;
    }

    public void setType(TYPE type) {
        this.mType = type;
    }

    public int getResult() {
        return mResult;
    }

    public void setResult(int result) {
        this.mResult = result;
    }

    public EnglishVoiceQuestionsBean getEnglishVoiceQuestionsBean() {
        return mEnglishVoiceQuestionsBean;
    }

    public void setEnglishVoiceQuestionsBean(EnglishVoiceQuestionsBean englishVoiceQuestionsBean) {
        this.mEnglishVoiceQuestionsBean = englishVoiceQuestionsBean;
    }
}
