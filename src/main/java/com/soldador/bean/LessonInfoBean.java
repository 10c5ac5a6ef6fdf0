/*
 * Plain data holder for one lesson row, written and read by LessonInfoBeanDao through its
 * constructor, getters and setters.
 */
package com.soldador.bean;

public class LessonInfoBean {
    /**
     * Row key; it stays null until the entity is inserted, when the DAO writes the generated row
     * id back through setTabid.
     */
    private Long tabid;
    private Integer classTypeId;
    private Integer lessonid;
    private String lessonName;

    /**
     * The argument order matches the column order that the DAO reads from a cursor.
     */
    public LessonInfoBean(Long tabid, Integer classTypeId, Integer lessonid, String lessonName) {
        this.tabid = tabid;
        this.classTypeId = classTypeId;
        this.lessonid = lessonid;
        this.lessonName = lessonName;
    }

    public LessonInfoBean() {
    }

    public Long getTabid() {
        return tabid;
    }

    public void setTabid(Long tabid) {
        this.tabid = tabid;
    }

    public Integer getClassTypeId() {
        return classTypeId;
    }

    public void setClassTypeId(Integer classTypeId) {
        this.classTypeId = classTypeId;
    }

    public Integer getLessonid() {
        return lessonid;
    }

    public void setLessonid(Integer lessonid) {
        this.lessonid = lessonid;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }
}
