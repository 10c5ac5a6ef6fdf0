/*
 * Serializable base for question beans, holding a list of image strings and a question number kept
 * as a String rather than an int; EnglishQuestion extends it.
 */
package com.soldador.view.voice.bean.databean;

import java.io.Serializable;
import java.util.List;

public class AbsQuestion implements Serializable {
    private List<String> originImage;
    private String questionNum;

    public List<String> getOriginImage() {
        return originImage;
    }

    public void setOriginImage(List<String> originImage) {
        this.originImage = originImage;
    }

    public String getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(String questionNum) {
        this.questionNum = questionNum;
    }

}
