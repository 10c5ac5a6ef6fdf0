package com.soldador.schoolmaster.bean;

import java.io.Serializable;

/**
 * One course of the calendar list (GetCourseList.list). date is "yyyy-MM-dd", beginTime and
 * endTime are the clock times shown after the weekday.
 */
public class Course implements Serializable {
    private static final long serialVersionUID = 1L;

    private int classId;
    private String className;
    private String date;
    private String beginTime;
    private String endTime;
    /**
     * 0 is a long-term course, any other value a public course.
     */
    private int tag;
    /**
     * 0 shows the third tag, 1 "已开课", anything else "即将开课".
     */
    private int status;
    /**
     * 1 when the institution has bought the course.
     */
    private int buyStatus;
    /**
     * Not sent by the server: CourseCalendarAdapter.setNewData marks the first course of each
     * date, which alone shows the day and month.
     */
    private transient boolean first;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBuyStatus() {
        return buyStatus;
    }

    public void setBuyStatus(int buyStatus) {
        this.buyStatus = buyStatus;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }
}
