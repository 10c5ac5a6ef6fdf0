/*
 * Holds one student's English homework as a plain data record: a list of per-question entries,
 * each an inner StudentEnglishTopicInfo that extends AbsQuestion. No logic runs here, since every
 * member only stores or returns a value. Callers fill the record through the setters and read it
 * back through the getters. Lists are kept by reference and are never copied or checked.
 */
package com.soldador.view.voice.bean.databean.submitenglishstudenthomewrok;

import com.soldador.bean.correcthomework.PassageContentBean;
import com.soldador.view.voice.bean.databean.AbsQuestion;
import com.soldador.view.voice.bean.databean.lessonenglishhomework.EnglishVoiceStudentEnglishHomeworkResultsBean;

import java.util.ArrayList;
import java.util.List;

public class RawEnglishHomeworkStudent {

    /**
     * Null until setStudentEnglishTopicInfoList is called, because no empty list is created by
     * default, so readers must handle null.
     */
    private List<StudentEnglishTopicInfo> studentEnglishTopicInfoList;


    /**
     * Keeps the caller's list itself, so later changes to that list show through the getter.
     */
    public void setStudentEnglishTopicInfoList(List<StudentEnglishTopicInfo> studentEnglishTopicInfoList) {
        this.studentEnglishTopicInfoList = studentEnglishTopicInfoList;
    }

    public List<StudentEnglishTopicInfo> getStudentEnglishTopicInfoList() {
        return studentEnglishTopicInfoList;
    }


    /**
     * Declared as a non-static inner class, so each instance is bound to an enclosing
     * RawEnglishHomeworkStudent and must be created through one, e.g. outer.new
     * StudentEnglishTopicInfo().
     */
    public class StudentEnglishTopicInfo extends AbsQuestion {
        /**
         * The int fields start at 0 and the reference fields at null until their setters run, so a
         * stored 0 cannot be told apart from a value that was never set.
         */
        private int questionId;
        private String serialNumber;
        private int color;
        private int axxScoreStudent;
        private String phoneticSymbols;
        private int answerResult;
        private int type;
        private int axxScoreClass;
        private int corrected;
        private List<String> newFollowRead;
        private List<String> originAnswer;
        /**
         * Typed as ArrayList rather than List, so its setter only accepts ArrayList instances;
         * essay has the same constraint.
         */
        private ArrayList<EnglishVoiceStudentEnglishHomeworkResultsBean> studentEnglishHomeworkResults;
        /**
         * Declares two separate fields in one statement, each with its own getter and setter
         * further down.
         */
        private String contentText, contentHtml;
        private ArrayList<PassageContentBean> essay;
        /**意译*/
        private String paraphrase;
        /**客观题结果*/
        private int classAnswerResult;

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

        public void setColor(int color) {
            this.color = color;
        }

        public int getColor() {
            return color;
        }

        public void setAxxScoreStudent(int axxScoreStudent) {
            this.axxScoreStudent = axxScoreStudent;
        }

        public int getAxxScoreStudent() {
            return axxScoreStudent;
        }

        public void setPhoneticSymbols(String phoneticSymbols) {
            this.phoneticSymbols = phoneticSymbols;
        }

        public String getPhoneticSymbols() {
            return phoneticSymbols;
        }

        public void setAnswerResult(int answerResult) {
            this.answerResult = answerResult;
        }

        public int getAnswerResult() {
            return answerResult;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setAxxScoreClass(int axxScoreClass) {
            this.axxScoreClass = axxScoreClass;
        }

        public int getAxxScoreClass() {
            return axxScoreClass;
        }

        public void setCorrected(int corrected) {
            this.corrected = corrected;
        }

        public int getCorrected() {
            return corrected;
        }

        /**
         * Stores the given reference without a null check or copy, like the other list setters in
         * this class.
         */
        public void setNewFollowRead(List<String> newFollowRead) {
            this.newFollowRead = newFollowRead;
        }

        public List<String> getNewFollowRead() {
            return newFollowRead;
        }

        public void setOriginAnswer(List<String> originAnswer) {
            this.originAnswer = originAnswer;
        }

        public List<String> getOriginAnswer() {
            return originAnswer;
        }

        public void setStudentEnglishHomeworkResults(ArrayList<EnglishVoiceStudentEnglishHomeworkResultsBean> studentEnglishHomeworkResults) {
            this.studentEnglishHomeworkResults = studentEnglishHomeworkResults;
        }

        public ArrayList<EnglishVoiceStudentEnglishHomeworkResultsBean> getStudentEnglishHomeworkResults() {
            return studentEnglishHomeworkResults;
        }

        public String getContentText() {
            return contentText;
        }

        public void setContentText(String contentText) {
            this.contentText = contentText;
        }

        public String getContentHtml() {
            return contentHtml;
        }

        public void setContentHtml(String contentHtml) {
            this.contentHtml = contentHtml;
        }
    }
}
