/*
 * Holds one label-and-score pair: the label is read from the JSON key "char", mapped through
 * fastjson's @JSONField because char is a Java keyword and cannot name a field, and the score is
 * an int.
 */
package com.soldador.view.voice.bean.databean.resultsdk;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VoiceSdkResultDetailsPhoneBean implements Serializable {

    /**
     * char : sil
     * score : 100
     */

    @JSONField(name = "char")
    private String mChar;
    private int score;

    public String getmChar() {
        return mChar;
    }

    public void setmChar(String mChar) {
        this.mChar = mChar;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
