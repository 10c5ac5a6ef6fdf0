/*
 * Contract for the voice content view: its type, question data, text content, teardown, and
 * whether it is finished.
 */
package com.soldador.view.voice.iface;

import com.soldador.view.voice.bean.databean.lessonenglishhomework.EnglishVoiceQuestionsBean;
import com.soldador.view.voice.status.TYPE;

/**
 * 内容视图
 */
public interface IContentView {

    TYPE getType();

    EnglishVoiceQuestionsBean getEnglishVoiceQuestionsBean();

    String getContent();

    void destroy();

    boolean isFinish();
}
