package com.soldador.view.voice.bean.databean.lessonenglishhomework;

import java.io.Serializable;

/**
 * The evaluation of one part (letter or word) of a student's reading, as the server sends it in
 * studentEnglishHomeworkResults. charResult: 0 right, 1 left out, 2 read twice, 3 read wrong.
 */
public class EnglishVoiceStudentEnglishHomeworkResultsBean implements Serializable {
    private String englishChar;
    private int charResult;

    public String getEnglishChar() {
        return englishChar;
    }

    public void setEnglishChar(String englishChar) {
        this.englishChar = englishChar;
    }

    public int getCharResult() {
        return charResult;
    }

    public void setCharResult(int charResult) {
        this.charResult = charResult;
    }
}
