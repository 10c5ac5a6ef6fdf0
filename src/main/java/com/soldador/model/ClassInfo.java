/*
 * Plain serializable holder of one class's data, with no logic of its own: every field is a
 * nullable wrapper or reference behind a getter and setter that does no checks, so readers must
 * cope with null ids, counts and lists themselves.
 */
package com.soldador.model;

import java.io.Serializable;
import java.util.List;

/**
 * A class of the teacher's address book (ClassService, TEACHER:api/app/address/queryStudentDetail):
 * name, teachers, teaching days (shoukeDays 1..7 = Monday..Sunday, or a period number in semeter
 * with shoukeDay), time slot ("HH:mm:ss") and the total / renewed student counts. Passed on as the
 * "classInfo" extra.
 */
public class ClassInfo implements Serializable {

    /**
     * Fixed so a serialized instance still reads back after compatible field changes; changing it
     * makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 1L;

    private Integer classId;
    private String className;
    /**
     * Java serialization needs each element to be serializable, which TeacherInfo is, so the whole
     * class travels together.
     */
    private List<TeacherInfo> teacherList;
    private List<Integer> shoukeDays;
    private String shoukeDay;
    private Integer semeter;
    /**
     * Kept as text and never parsed here; zero-padded "HH:mm:ss" strings compare in time order, so
     * string comparison orders slots correctly.
     */
    private String beginTimeslot;
    private String endTimeslot;
    /**
     * Integer rather than int, so a missing count stays null, and unboxing it into an int throws
     * NullPointerException.
     */
    private Integer studentCount;
    private Integer xbStudentCount;

    public Integer getClassId() {
        return classId;
    }

    public void setClassId(Integer classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public List<TeacherInfo> getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(List<TeacherInfo> teacherList) {
        this.teacherList = teacherList;
    }

    public List<Integer> getShoukeDays() {
        return shoukeDays;
    }

    public void setShoukeDays(List<Integer> shoukeDays) {
        // Stores the caller's list itself, so later changes to that list show through this object.
        this.shoukeDays = shoukeDays;
    }

    public String getShoukeDay() {
        return shoukeDay;
    }

    public void setShoukeDay(String shoukeDay) {
        this.shoukeDay = shoukeDay;
    }

    public Integer getSemeter() {
        return semeter;
    }

    public void setSemeter(Integer semeter) {
        this.semeter = semeter;
    }

    public String getBeginTimeslot() {
        return beginTimeslot;
    }

    public void setBeginTimeslot(String beginTimeslot) {
        this.beginTimeslot = beginTimeslot;
    }

    public String getEndTimeslot() {
        return endTimeslot;
    }

    public void setEndTimeslot(String endTimeslot) {
        this.endTimeslot = endTimeslot;
    }

    public Integer getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(Integer studentCount) {
        this.studentCount = studentCount;
    }

    public Integer getXbStudentCount() {
        return xbStudentCount;
    }

    public void setXbStudentCount(Integer xbStudentCount) {
        this.xbStudentCount = xbStudentCount;
    }
}
