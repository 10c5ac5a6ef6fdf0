package com.soldador.model;

import java.io.Serializable;

/**
 * A teacher as the service layer returns it (TeacherService.login / resetPassword) and as a
 * class's teacher list holds it (ClassInfo.teacherList).
 */
public class TeacherInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer teacherId;
    private String teacherName;

    public Integer getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(Integer teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
}
