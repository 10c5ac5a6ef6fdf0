/*
 * Plain serializable holder of one student's data, with only getters and setters and no checks;
 * its classes are ClassInfo objects, also serializable, so a student serializes together with its
 * classes.
 */
package com.soldador.model;

import java.io.Serializable;
import java.util.List;

/**
 * A student of the teacher's address book (StudentService, TEACHER:api/app/address/
 * queryStudentList / queryStudentDetail): name, avatar, phone, classes, whether a trial student
 * (isListenFlag 1) and renewal (xuban).
 */
public class StudentInfo implements Serializable {

    /**
     * Fixed so serialized students still read back after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private Integer id;
    private String name;
    private String avatar;
    private String telPhone;
    /**
     * A primitive, unlike the other fields, so it is never null and reads 0 when never set.
     */
    private int isListenFlag;
    /** 续报 */
    private Integer xuban;
    private List<ClassInfo> classList;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public int getIsListenFlag() {
        return isListenFlag;
    }

    public void setIsListenFlag(int isListenFlag) {
        this.isListenFlag = isListenFlag;
    }

    public Integer getXuban() {
        return xuban;
    }

    public void setXuban(Integer xuban) {
        this.xuban = xuban;
    }

    public List<ClassInfo> getClassList() {
        return classList;
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public void setClassList(List<ClassInfo> classList) {
        this.classList = classList;
    }
}
