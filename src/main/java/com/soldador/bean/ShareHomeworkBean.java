/*
 * Carries the data for one share card as parsed from the reply: several text fields for the class,
 * the lesson and the card background, plus six student lists. Every field is mutable through a
 * plain getter and setter. No field has an initializer, so each one starts as null. Student holds
 * one row of any of those lists and keeps all its values as text.
 */
package com.soldador.bean;

import java.util.List;

/**
 * Data of a share card (TEACHER:api/app/share/shareInfo), one shape for every shareKey: the class
 * and lesson, the card's background images (';'-separated) and colour, and the student lists the
 * chosen card shows (ranked students, progress, completion, preview).
 */
public class ShareHomeworkBean {

    private String className;
    private String lessonName;
    /**
     * Kept as text like the other card fields, so parse it before any numeric use.
     */
    private String lessonNum;
    /**
     * The bean keeps the joined string; splitting on ';' is left to its reader, so "a;b" gives two
     * images.
     */
    private String backgrounds;
    private String backgroundColor;
    /**
     * Each list stays null when the reply leaves it out, so check for null before iterating; which
     * lists are filled depends on the chosen card.
     */
    private List<Student> studentList;
    private List<Student> progressStudentList;
    private List<Student> completeStudentList;
    private List<Student> unCompleteStudentList;
    private List<Student> previewStudentList;
    private List<Student> unPreviewStudentList;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getLessonNum() {
        return lessonNum;
    }

    public void setLessonNum(String lessonNum) {
        this.lessonNum = lessonNum;
    }

    public String getBackgrounds() {
        return backgrounds;
    }

    public void setBackgrounds(String backgrounds) {
        this.backgrounds = backgrounds;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public List<Student> getStudentList() {
        return studentList;
    }

    public void setStudentList(List<Student> studentList) {
        this.studentList = studentList;
    }

    public List<Student> getProgressStudentList() {
        return progressStudentList;
    }

    public void setProgressStudentList(List<Student> progressStudentList) {
        this.progressStudentList = progressStudentList;
    }

    public List<Student> getCompleteStudentList() {
        return completeStudentList;
    }

    public void setCompleteStudentList(List<Student> completeStudentList) {
        this.completeStudentList = completeStudentList;
    }

    public List<Student> getUnCompleteStudentList() {
        return unCompleteStudentList;
    }

    public void setUnCompleteStudentList(List<Student> unCompleteStudentList) {
        this.unCompleteStudentList = unCompleteStudentList;
    }

    public List<Student> getPreviewStudentList() {
        return previewStudentList;
    }

    public void setPreviewStudentList(List<Student> previewStudentList) {
        this.previewStudentList = previewStudentList;
    }

    public List<Student> getUnPreviewStudentList() {
        return unPreviewStudentList;
    }

    public void setUnPreviewStudentList(List<Student> unPreviewStudentList) {
        this.unPreviewStudentList = unPreviewStudentList;
    }

    /**
     * One student on a card. score and firstScore (the score before correction) are text, "-1"
     * when not submitted / not corrected; tipNum counts consecutive full scores or progress;
     * attentionStatus is the concentration level ("0" focused, "1" fairly focused, "2" scattered,
     * "-1" no data).
     */
    public static class Student {
        private String studentName;
        private String iconUrl;
        /**
         * Kept as text, so test for the "-1" marker before parsing it as a number.
         */
        private String score;
        /**
         * Uses the same text form and "-1" marker as score; comparing the two shows what the
         * correction changed.
         */
        private String firstScore;
        /**
         * Also text, so parse it before comparing counts.
         */
        private String tipNum;
        /**
         * The codes are compared as strings, so "0" is not the same as 0.
         */
        private String attentionStatus;

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getFirstScore() {
            return firstScore;
        }

        public void setFirstScore(String firstScore) {
            this.firstScore = firstScore;
        }

        public String getTipNum() {
            return tipNum;
        }

        public void setTipNum(String tipNum) {
            this.tipNum = tipNum;
        }

        public String getAttentionStatus() {
            return attentionStatus;
        }

        public void setAttentionStatus(String attentionStatus) {
            this.attentionStatus = attentionStatus;
        }
    }
}
