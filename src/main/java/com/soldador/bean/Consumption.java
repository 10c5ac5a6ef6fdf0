package com.soldador.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One double-teacher class of the "选择班级" list (ClassRoomDataActivity): its id and class type,
 * name, main teachers (ownerList), opening date and class time. Passed on as the "data" extra to
 * LessonActivity / SingleLessonActivity.
 */
public class Consumption implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 班级id */
    private int id;
    private int classTypeId;
    /** 班级名称 */
    private String name;
    /** 主讲人 */
    private List<Ownerlist> ownerList;
    /** 开班日期 */
    private String date;
    /** 上课时间 */
    private String timeOne;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClassTypeId() {
        return classTypeId;
    }

    public void setClassTypeId(int classTypeId) {
        this.classTypeId = classTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Ownerlist> getOwnerList() {
        return ownerList;
    }

    public void setOwnerList(List<Ownerlist> ownerList) {
        this.ownerList = ownerList;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTimeOne() {
        return timeOne;
    }

    public void setTimeOne(String timeOne) {
        this.timeOne = timeOne;
    }
}
