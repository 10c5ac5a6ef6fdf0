/*
 * Fluent builder around a single ViewParams. Each setter writes one field and returns this so
 * calls can be chained. apply then hands the collected values to ViewParams.apply, which
 * configures the given VoiceControlView.
 */
package com.soldador.view.voice.builder;

import com.soldador.view.voice.VoiceControlView;
import com.soldador.view.voice.bean.databean.lessonenglishhomework.EnglishVoiceQuestionsBean;
import com.soldador.view.voice.iface.IContentView;
import com.soldador.view.voice.iface.IControlListener;
import com.soldador.view.voice.iface.IPlayerView;
import com.soldador.view.voice.status.TYPE;

/**
 * 视图建造者
 */
public class VoiceBuilder {
    /**
     * Created once per builder and never replaced, so every setter and every apply call share this
     * one ViewParams.
     */
    private final ViewParams P;

    public VoiceBuilder() {
        P = new ViewParams();
    }

    /**
     * 应用P
     */
    public void apply(VoiceControlView view) {
        // Delegates entirely, so values set after this call take effect only on a later apply, and
        // applying to several views passes them the same values.
        P.apply(view);
    }

    public VoiceBuilder setupWithContentView(IContentView contentView) {
        P.setContentView(contentView);
        return this;
    }

    public VoiceBuilder setControlListener(IControlListener controlListener) {
        P.setIControlListener(controlListener);
        return this;
    }

    public VoiceBuilder addAnswerPlayer(IPlayerView player) {
        P.setAnswerPlayer(player);
        return this;
    }

    public VoiceBuilder addStudentAnswerPlayer(IPlayerView player) {
        P.setStudentAnswerPlayer(player);
        return this;
    }

    public VoiceBuilder setOptMode(int mode) {
        P.setMode(mode);
        return this;
    }

    public VoiceBuilder setType(TYPE type) {
        P.setType(type);
        return this;
    }

    public VoiceBuilder setResult(int result) {
        P.setResult(result);
        return this;
    }

    public VoiceBuilder setEnglishVoiceQuestionsBean(EnglishVoiceQuestionsBean englishVoiceQuestionsBean) {
        P.setEnglishVoiceQuestionsBean(englishVoiceQuestionsBean);
        return this;
    }

    /**
     * Setter names here differ from ViewParams: setToken writes the upload token, setOptMode
     * writes the mode, and the add...Player methods replace the stored player rather than add
     * another one.
     */
    public VoiceBuilder setToken(String uploadToken) {
        P.setUploadToken(uploadToken);
        return this;
    }

    public VoiceBuilder setPagerId(int pagerId) {
        P.setPagerId(pagerId);
        return this;
    }

    public VoiceBuilder setVersion(String version) {
        P.setVersion(version);
        return this;
    }

    public VoiceBuilder setLessonId(String lessonId) {
        P.setLessonId(lessonId);
        return this;
    }

    public VoiceBuilder setClassId(String classId) {
        P.setClassId(classId);
        return this;
    }

    public VoiceBuilder setDelayMillis(long delayMillis) {
        P.setDelayMillis(delayMillis);
        return this;
    }
}
