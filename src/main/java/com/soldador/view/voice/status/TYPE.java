/*
 * Enum of recording and evaluation kinds, each carrying an engine type string, a recording time
 * and a numeric topic type. VoiceProgressView.setType reads the time as seconds.
 */
package com.soldador.view.voice.status;

/**
 * 录音或评测的类型
 */

public enum TYPE {
    WORD("en.word.score", 5, 0),    //单词
    SENT("en.sent.score", 40, 1),   //句子
    PRED("en.pred.exam", 120, 2);   //作文

    private final String type;      //录音类型
    private final int time;         //录音时间
    private final int topicType;    //录音题型

    TYPE(String type, int time, int topicType) {
        this.type = type;
        this.time = time;
        this.topicType = topicType;
    }

    public int getTopicType() {
        return topicType;
    }

    public String getType() {
        return type;
    }

    public int getTime() {
        return time;
    }

    /**
     * 通过题型，获取录音时间和录音类型
     */
    public static TYPE getType(int topicType) {
        // Any topicType other than 0 or 1 falls through to PRED; for example, 5 yields PRED with
        // its time of 120.
        if (WORD.getTopicType() == topicType) {
            return WORD;
        } else if (SENT.getTopicType() == topicType) {
            return SENT;
        } else {
            return PRED;
        }
    }
}
