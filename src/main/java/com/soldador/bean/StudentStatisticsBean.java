/*
 * Holds the parsed reply of the per-student statistics call: a status, an error text and a list
 * with one entry per student. All fields are plain mutable properties with no checks.
 */
package com.soldador.bean;

import java.util.List;

/**
 * Per-student statistics of a double-teacher lesson (学员 tab of CensusActivity): each student's
 * name and correct ratio (0..1).
 */
public class StudentStatisticsBean {

    private int status;
    private String errorMessage;
    /**
     * Null until set, so a missing list and an empty one need separate handling.
     */
    private List<BodyBean> body;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    public static class BodyBean {
        private int studentId;
        private String studentName;
        /** 正确率, 0..1 */
        private double ratio;

        public int getStudentId() {
            return studentId;
        }

        public void setStudentId(int studentId) {
            this.studentId = studentId;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        /**
         * A fraction, so 0.8 means 80% of answers were correct.
         */
        public double getRatio() {
            return ratio;
        }

        public void setRatio(double ratio) {
            this.ratio = ratio;
        }
    }
}
