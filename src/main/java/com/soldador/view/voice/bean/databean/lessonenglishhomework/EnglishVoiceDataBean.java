package com.soldador.view.voice.bean.databean.lessonenglishhomework;

import java.io.Serializable;
import java.util.List;

/**
 * The questions of one oral-practice lesson, built by the two englishHomework request callbacks.
 * Serializable because TopicListDialogFragment carries it in its arguments.
 */
public class EnglishVoiceDataBean implements Serializable {
    private List<EnglishVoiceQuestionsBean> questions;
    /**
     * Set by the callbacks to the number of questions; stays 0 when the response had none.
     */
    private int questionsCount;
    /**
     * 试卷id, 版本, 上传token and 补交作答 (1 shows late answers); the callbacks don't fill these, so
     * they keep their defaults.
     */
    private int paperId;
    private String version;
    private String uploadToken;
    private int commitLastOne;

    public List<EnglishVoiceQuestionsBean> getQuestions() {
        return questions;
    }

    public void setQuestions(List<EnglishVoiceQuestionsBean> questions) {
        this.questions = questions;
    }

    public int getQuestionsCount() {
        return questionsCount;
    }

    public void setQuestionsCount(int questionsCount) {
        this.questionsCount = questionsCount;
    }

    public int getPaperId() {
        return paperId;
    }

    public String getVersion() {
        return version;
    }

    public String getUploadToken() {
        return uploadToken;
    }

    /**
     * Returns the stored int, not a boolean; callers compare it with 1.
     */
    public int isCommitLastOne() {
        return commitLastOne;
    }
}
