/*
 * Models one lesson's statistics as a lesson number plus a list of EnglishQuestion objects. Each
 * question adds answer, passage, display and statistics fields to the image list and question
 * number it inherits from AbsQuestion. Nothing is computed here: values only go in through setters
 * and come out through getters. The whole tree is Serializable, so one object can be written with
 * Java serialization along with its questions, provided the PassageContentBean and StatisticalData
 * elements are serializable at runtime.
 */
package com.soldador.view.voice.bean.databean;

import com.soldador.bean.correcthomework.PassageContentBean;
import com.soldador.view.voice.bean.databean.lessonenglishhomework.StatisticalData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 原始数据
 */
public class RawEnglishHomeworkStatistic implements Serializable {
    private int lessonNum;
    /**
     * Stored by reference: setQuestionList keeps the caller's list, so later edits to that list
     * show here, and the field stays null until it is set.
     */
    private List<EnglishQuestion> questionList;

    public void setLessonNum(int lessonNum) {
        this.lessonNum = lessonNum;
    }

    public int getLessonNum() {
        return lessonNum;
    }

    public void setQuestionList(List<EnglishQuestion> questionList) {
        this.questionList = questionList;
    }

    public List<EnglishQuestion> getQuestionList() {
        return questionList;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing
     * RawEnglishHomeworkStatistic. Code outside must create it as outer.new EnglishQuestion(), and
     * serializing a question also writes that enclosing object with its whole question list.
     */
    public class EnglishQuestion extends AbsQuestion {
        /**
         * The int fields default to 0 until set, so a 0 cannot be told apart from a value the
         * source never supplied.
         */
        private int axxScoreClass;
        private int classAnswerResult;
        private List<String> originAnswer;
        private String phoneticSymbols;
        private String paraphrase;
        /**
         * Declared as ArrayList rather than List, so setEssay and getEssay only accept and return
         * ArrayList instances.
         */
        private ArrayList<PassageContentBean> essay;
        private int questionId;
        private String serialNumber;
        private int type;
        private int color;
        private List<StatisticalData> statisticalData;//回答统计
        private String contentHtml;
        private String contentText;

        public int getClassAnswerResult() {
            return classAnswerResult;
        }

        public void setClassAnswerResult(int classAnswerResult) {
            this.classAnswerResult = classAnswerResult;
        }

        public ArrayList<PassageContentBean> getEssay() {
            return essay;
        }

        public void setEssay(ArrayList<PassageContentBean> essay) {
            this.essay = essay;
        }

        public String getParaphrase() {
            return paraphrase;
        }

        public void setParaphrase(String paraphrase) {
            this.paraphrase = paraphrase;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public int getQuestionId() {
            return questionId;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setPhoneticSymbols(String phoneticSymbols) {
            this.phoneticSymbols = phoneticSymbols;
        }

        public String getPhoneticSymbols() {
            return phoneticSymbols;
        }

        public void setOriginAnswer(List<String> originAnswer) {
            this.originAnswer = originAnswer;
        }

        public List<String> getOriginAnswer() {
            return originAnswer;
        }

        public void setAxxScoreClass(int axxScoreClass) {
            this.axxScoreClass = axxScoreClass;
        }

        public int getAxxScoreClass() {
            return axxScoreClass;
        }


        public void setColor(int color) {
            this.color = color;
        }

        public int getColor() {
            return color;
        }


        public void setStatisticalData(List<StatisticalData> statisticalData) {
            this.statisticalData = statisticalData;
        }

        public List<StatisticalData> getStatisticalData() {
            return statisticalData;
        }

        public String getContentHtml() {
            return contentHtml;
        }

        public void setContentHtml(String contentHtml) {
            this.contentHtml = contentHtml;
        }

        public String getContentText() {
            return contentText;
        }

        public void setContentText(String contentText) {
            this.contentText = contentText;
        }

    }

}
