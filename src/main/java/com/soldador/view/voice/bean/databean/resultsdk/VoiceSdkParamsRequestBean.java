package com.soldador.view.voice.bean.databean.resultsdk;

import java.io.Serializable;

/**
 * The "request" part of the speech-evaluation parameters. coreType is one of the TYPE values
 * (en.word.score, en.sent.score, en.pred.exam); refText is the text to be read. Serializable
 * because VoiceSdkParamsBean holds it.
 */
public class VoiceSdkParamsRequestBean implements Serializable {
    /**
     * coreType : en.word.score
     * refText : apple
     * rank : 100
     */

    private String coreType;
    private String refText;
    private String rank;

    public String getCoreType() {
        return coreType;
    }

    public void setCoreType(String coreType) {
        this.coreType = coreType;
    }

    public String getRefText() {
        return refText;
    }

    public void setRefText(String refText) {
        this.refText = refText;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }
}
