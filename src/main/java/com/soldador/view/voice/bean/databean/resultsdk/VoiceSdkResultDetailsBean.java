package com.soldador.view.voice.bean.databean.resultsdk;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The score of one unit (word or letter group) in a speech-evaluation result, with the scores of
 * its phones. mChar is mapped to the JSON key char, which Java cannot use as a field name.
 */
public class VoiceSdkResultDetailsBean implements Serializable {
    /**
     * char : apple
     * score : 85
     * phone : [{"char":"a","score":90}]
     */

    @JSONField(name = "char")
    private String mChar;
    private int score;
    private ArrayList<VoiceSdkResultDetailsPhoneBean> phone;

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

    public ArrayList<VoiceSdkResultDetailsPhoneBean> getPhone() {
        return phone;
    }

    public void setPhone(ArrayList<VoiceSdkResultDetailsPhoneBean> phone) {
        this.phone = phone;
    }
}
