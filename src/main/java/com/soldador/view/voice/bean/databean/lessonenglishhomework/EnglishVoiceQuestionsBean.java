package com.soldador.view.voice.bean.databean.lessonenglishhomework;

import com.soldador.bean.correcthomework.PassageContentBean;
import com.soldador.view.voice.bean.databean.AbsQuestion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One oral-practice question as the voice pages show it, copied by the request callbacks from a
 * class-statistic question or from one student's topic. Serializable because it travels inside
 * EnglishVoiceDataBean.
 */
public class EnglishVoiceQuestionsBean implements Serializable {
    private int topicId;
    /** 题号 as the server names it (serialNumber). */
    private String questionsIndexString;
    /** 0 word, 1 sentence, 2 passage (see TYPE); negative values mark the answer card's header rows. */
    private int topicType;
    private String contentText;
    private String phoneticSymbol;
    private String paraphrase;
    /** The passage's paragraphs (essay). */
    private ArrayList<PassageContentBean> eassy;
    private List<String> originAnswer;
    private List<String> newFollowRead;
    private List<EnglishVoiceAnswerParsingBean> answerParsing;
    private ArrayList<EnglishVoiceStudentEnglishHomeworkResultsBean> studentEnglishHomeworkResults;
    /** 回答统计, one entry per rank. */
    private List<StatisticalData> statisticalData;
    /** The raw question the bean was copied from. */
    private AbsQuestion absQuestion;
    /**
     * 0 perfect, 1 good, 2 qualified, 3 bad; -1 (the default) means no result, which the statistic
     * callback leaves for colours it doesn't map.
     */
    private int answerResult = -1;
    private int classAnswerResult;
    private int axxScoreStudent;
    private int axxScoreClass;
    /** 1 when the score is the one after correction. */
    private int corrected;
    /** Page index and last-page flag, set when the pages are built. */
    private int position;
    private boolean last;

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getQuestionsIndexString() {
        return questionsIndexString;
    }

    public void setQuestionsIndexString(String questionsIndexString) {
        this.questionsIndexString = questionsIndexString;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public String getPhoneticSymbol() {
        return phoneticSymbol;
    }

    public void setPhoneticSymbol(String phoneticSymbol) {
        this.phoneticSymbol = phoneticSymbol;
    }

    public String getParaphrase() {
        return paraphrase;
    }

    public void setParaphrase(String paraphrase) {
        this.paraphrase = paraphrase;
    }

    public ArrayList<PassageContentBean> getEassy() {
        return eassy;
    }

    public void setEassy(ArrayList<PassageContentBean> eassy) {
        this.eassy = eassy;
    }

    public List<String> getOriginAnswer() {
        return originAnswer;
    }

    public void setOriginAnswer(List<String> originAnswer) {
        this.originAnswer = originAnswer;
    }

    public List<String> getNewFollowRead() {
        return newFollowRead;
    }

    public void setNewFollowRead(List<String> newFollowRead) {
        this.newFollowRead = newFollowRead;
    }

    public List<EnglishVoiceAnswerParsingBean> getAnswerParsing() {
        return answerParsing;
    }

    public void setAnswerParsing(List<EnglishVoiceAnswerParsingBean> answerParsing) {
        this.answerParsing = answerParsing;
    }

    public ArrayList<EnglishVoiceStudentEnglishHomeworkResultsBean> getStudentEnglishHomeworkResults() {
        return studentEnglishHomeworkResults;
    }

    public void setStudentEnglishHomeworkResults(ArrayList<EnglishVoiceStudentEnglishHomeworkResultsBean> studentEnglishHomeworkResults) {
        this.studentEnglishHomeworkResults = studentEnglishHomeworkResults;
    }

    public List<StatisticalData> getStatisticalData() {
        return statisticalData;
    }

    public void setStatisticalData(List<StatisticalData> statisticalData) {
        this.statisticalData = statisticalData;
    }

    public AbsQuestion getAbsQuestion() {
        return absQuestion;
    }

    public void setAbsQuestion(AbsQuestion absQuestion) {
        this.absQuestion = absQuestion;
    }

    public int getAnswerResult() {
        return answerResult;
    }

    public void setAnswerResult(int answerResult) {
        this.answerResult = answerResult;
    }

    public int getClassAnswerResult() {
        return classAnswerResult;
    }

    public void setClassAnswerResult(int classAnswerResult) {
        this.classAnswerResult = classAnswerResult;
    }

    public int getAxxScoreStudent() {
        return axxScoreStudent;
    }

    public void setAxxScoreStudent(int axxScoreStudent) {
        this.axxScoreStudent = axxScoreStudent;
    }

    public int getAxxScoreClass() {
        return axxScoreClass;
    }

    public void setAxxScoreClass(int axxScoreClass) {
        this.axxScoreClass = axxScoreClass;
    }

    public int getCorrected() {
        return corrected;
    }

    public void setCorrected(int corrected) {
        this.corrected = corrected;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLast(boolean last) {
        this.last = last;
    }
}
