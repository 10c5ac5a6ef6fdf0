/*
 * Holds one lesson report: class and lesson identifiers, a video URL, a poster, comments, a video
 * type code and a nested ReportInfo. Every field is private and reached only through plain getters
 * and setters. Nothing is validated, so any value, nulls included, is stored exactly as given and
 * read back unchanged.
 */
package com.soldador.teacherapp.videoupload;

public class ReportResult {

    /**
     * The numeric fields start at 0, so an unset id cannot be told apart from a real id of 0.
     */
    private long classId;
    private long lessonId;
    private int lessonNum;
    private String lessonName;
    private String grindVideoUrl;
    private String poster;
    private String comment;
    private String commentTeacher;
    /**
     * A plain int code; nothing in this class limits its range.
     */
    private int videoType;
    /**
     * Stays null until setReportInfo is called, so callers must check it before reading nested
     * fields.
     */
    private ReportInfo reportInfo;

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public long getClassId() {
        return classId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonNum(int lessonNum) {
        this.lessonNum = lessonNum;
    }

    public int getLessonNum() {
        return lessonNum;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setGrindVideoUrl(String grindVideoUrl) {
        this.grindVideoUrl = grindVideoUrl;
    }

    public String getGrindVideoUrl() {
        return grindVideoUrl;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getPoster() {
        return poster;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }

    public void setCommentTeacher(String commentTeacher) {
        this.commentTeacher = commentTeacher;
    }

    public String getCommentTeacher() {
        return commentTeacher;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setReportInfo(ReportInfo reportInfo) {
        this.reportInfo = reportInfo;
    }

    public ReportInfo getReportInfo() {
        return reportInfo;
    }

    /**
     * Holds the teacher, grade and subject names, a composite score, the report text and a status
     * code. Because it is a non-static inner class, each instance needs an enclosing ReportResult,
     * for example result.new ReportInfo().
     */
    public class ReportInfo {

        private String teacherName;
        private String gradeName;
        private String subjectName;
        /**
         * Starts at 0 until set, as reportStatus does, so 0 also stands for "not yet assigned".
         */
        private int compositeScore;
        private String reportText;
        private int reportStatus;

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setCompositeScore(int compositeScore) {
            this.compositeScore = compositeScore;
        }

        public int getCompositeScore() {
            return compositeScore;
        }

        public void setReportText(String reportText) {
            this.reportText = reportText;
        }

        public String getReportText() {
            return reportText;
        }

        public void setReportStatus(int reportStatus) {
            this.reportStatus = reportStatus;
        }

        public int getReportStatus() {
            return reportStatus;
        }
    }
}
