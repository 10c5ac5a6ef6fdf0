package com.soldador.view.voice.bean.databean.lessonenglishhomework;

import java.io.Serializable;

/**
 * One answer-parsing entry of an oral-practice question. The request callbacks fill contentText
 * with the question's first origin answer, which VoiceControlView plays as the original audio URL.
 */
public class EnglishVoiceAnswerParsingBean implements Serializable {
    private String contentText;

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }
}
