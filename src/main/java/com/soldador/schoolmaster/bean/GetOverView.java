/*
 * Carries the headmaster data-center overview response, which extends BaseBody. It holds three
 * nested groups of figures plus an int flag. Every figure is kept as a String, so a caller needing
 * arithmetic must parse it and handle null or non-numeric text. In SHomePresenter.overView the
 * whole parsed object goes to the view's onOverViewSuccess, and nothing is computed here.
 */
package com.soldador.schoolmaster.bean;

import com.soldador.teacher.base.net.BaseBody;

public class GetOverView extends BaseBody {
    /**
     * Stays null if the response carries no such group; this class never sets or checks it against
     * hasDtOverView.
     */
    private DtOverViewBean dtOverView;
    private SjkOverView sjkOverView;
    private InsOverViewBean insOverView;

    /**
     * An int that reads 0 when never set. No code here ties its value to whether dtOverView is
     * null, so a caller must read both.
     */
    private int hasDtOverView;

    public SjkOverView getSjkOverView() {
        return sjkOverView;
    }

    public void setSjkOverView(SjkOverView sjkOverView) {
        this.sjkOverView = sjkOverView;
    }

    public DtOverViewBean getDtOverView() {
        return dtOverView;
    }

    public void setDtOverView(DtOverViewBean dtOverView) {
        this.dtOverView = dtOverView;
    }

    public InsOverViewBean getInsOverView() {
        return insOverView;
    }

    public void setInsOverView(InsOverViewBean insOverView) {
        this.insOverView = insOverView;
    }

    public int getHasDtOverView() {
        return hasDtOverView;
    }

    public void setHasDtOverView(int hasDtOverView) {
        this.hasDtOverView = hasDtOverView;
    }

    /**
     * Groups four summary figures. The block comment below lists sample values only; fields start
     * as null, not as those numbers.
     */
    public static class SjkOverView {

        /**
         * bookCount : 8
         * studentCount : 7
         * activatePercent : 6
         * classCount : 2
         */

        private String bookCount; //教材
        private String studentCount;// 学员
        /**
         * Held as a String like its neighbours, so a caller must parse it before comparing or
         * formatting it as a number.
         */
        private String activatePercent;
        private String classCount; //班级

        public String getBookCount() {
            return bookCount;
        }

        public void setBookCount(String bookCount) {
            this.bookCount = bookCount;
        }

        public String getStudentCount() {
            return studentCount;
        }

        public void setStudentCount(String studentCount) {
            this.studentCount = studentCount;
        }

        public String getActivatePercent() {
            return activatePercent;
        }

        public void setActivatePercent(String activatePercent) {
            this.activatePercent = activatePercent;
        }

        public String getClassCount() {
            return classCount;
        }

        public void setClassCount(String classCount) {
            this.classCount = classCount;
        }
    }

    /**
     * Holds seven time and count figures as Strings. The getters and setters come in a different
     * order from the fields, which has no effect.
     */
    public static class InsOverViewBean {
        /**
         * beikeTime : 65
         * aveBeishoukeTime : 54
         * shoukeTime : 4
         * unUseCount : 9
         * avgBeikeTime : 8
         * avgShoukeTime : 7
         * beishoukeTime : 6
         */

        private String beikeTime;
        /**
         * The ave and avg prefixes differ between fields. Renaming either field or accessor
         * changes the names that callers and any name-based mapping use.
         */
        private String aveBeishoukeTime;
        private String shoukeTime;
        private String unUseCount;
        private String avgBeikeTime;
        private String avgShoukeTime;
        private String beishoukeTime;

        public String getAveBeishoukeTime() {
            return aveBeishoukeTime;
        }

        public void setAveBeishoukeTime(String aveBeishoukeTime) {
            this.aveBeishoukeTime = aveBeishoukeTime;
        }

        public String getAvgBeikeTime() {
            return avgBeikeTime;
        }

        public void setAvgBeikeTime(String avgBeikeTime) {
            this.avgBeikeTime = avgBeikeTime;
        }

        public String getAvgShoukeTime() {
            return avgShoukeTime;
        }

        public void setAvgShoukeTime(String avgShoukeTime) {
            this.avgShoukeTime = avgShoukeTime;
        }

        public String getBeikeTime() {
            return beikeTime;
        }

        public void setBeikeTime(String beikeTime) {
            this.beikeTime = beikeTime;
        }

        public String getBeishoukeTime() {
            return beishoukeTime;
        }

        public void setBeishoukeTime(String beishoukeTime) {
            this.beishoukeTime = beishoukeTime;
        }

        public String getShoukeTime() {
            return shoukeTime;
        }

        public void setShoukeTime(String shoukeTime) {
            this.shoukeTime = shoukeTime;
        }

        public String getUnUseCount() {
            return unUseCount;
        }

        public void setUnUseCount(String unUseCount) {
            this.unUseCount = unUseCount;
        }
    }

    /**
     * Holds six class, course, teacher and student counts as Strings, each defaulting to null.
     */
    public static class DtOverViewBean {
        /**
         * totalClassCount : 34
         * assessTeacherCount : 33
         * notEndCourseCount : 11
         * studentCount : 2
         * totalCourseCount : 22
         * notEndClassCount : 1
         */

        private String totalClassCount; //班级数量
        private String assessTeacherCount; //授课老师教师数
        private String notEndCourseCount;
        /**
         * Separate from SjkOverView.studentCount; the two groups are filled and read
         * independently.
         */
        private String studentCount; //学生数
        private String totalCourseCount; //课程数
        private String notEndClassCount;

        public String getAssessTeacherCount() {
            return assessTeacherCount;
        }

        public void setAssessTeacherCount(String assessTeacherCount) {
            this.assessTeacherCount = assessTeacherCount;
        }

        public String getNotEndClassCount() {
            return notEndClassCount;
        }

        public void setNotEndClassCount(String notEndClassCount) {
            this.notEndClassCount = notEndClassCount;
        }

        public String getNotEndCourseCount() {
            return notEndCourseCount;
        }

        public void setNotEndCourseCount(String notEndCourseCount) {
            this.notEndCourseCount = notEndCourseCount;
        }

        public String getStudentCount() {
            return studentCount;
        }

        public void setStudentCount(String studentCount) {
            this.studentCount = studentCount;
        }

        public String getTotalClassCount() {
            return totalClassCount;
        }

        public void setTotalClassCount(String totalClassCount) {
            this.totalClassCount = totalClassCount;
        }

        public String getTotalCourseCount() {
            return totalCourseCount;
        }

        public void setTotalCourseCount(String totalCourseCount) {
            this.totalCourseCount = totalCourseCount;
        }
    }
}
