/*
 * Plain mutable record of one courseware download row, with no logic of its own: the
 * eleven-argument constructor fills every field at once, while the no-argument constructor leaves
 * all of them null so they can be filled through the setters. Every field is a boxed type, so any
 * value can be absent, and an absent value reads as null instead of 0.
 */
package com.soldador.bean;

/**
 * Entity for COURSE_WARE_BEAN: one downloaded courseware file (ppt or handout) of a lesson. state
 * is "1" while downloading, "2" when done and "3" when failed; filePath is the local file and
 * filePathUrl the server path it is fetched from.
 */
public class CourseWareBean {
    /**
     * Boxed Long that may stay null until a value is assigned; neither the constructor nor
     * setTabid checks it.
     */
    private Long tabid;
    private Integer lessonid;
    private Integer kejianid;
    private String noteName;
    private String saveName;
    private String realName;
    private Integer type;
    private String filePathUrl;
    private String filePath;
    /**
     * Held as a String, so the download states must be compared as text, for example
     * "2".equals(state), not as the number 2; setState accepts any value, null included.
     */
    private String state;
    /**
     * Boxed Integer: getLength can return null, and unboxing that into an int throws
     * NullPointerException.
     */
    private Integer length;

    /**
     * Argument order matches the column order 0..10 that CourseWareBeanDao.readEntity passes.
     */
    public CourseWareBean(Long tabid, Integer lessonid, Integer kejianid, String noteName, String saveName,
                          String realName, Integer type, String filePathUrl, String filePath, String state,
                          Integer length) {
        // Stores each argument as given, with no copying or validation, so nulls pass straight
        // through.
        this.tabid = tabid;
        this.lessonid = lessonid;
        this.kejianid = kejianid;
        this.noteName = noteName;
        this.saveName = saveName;
        this.realName = realName;
        this.type = type;
        this.filePathUrl = filePathUrl;
        this.filePath = filePath;
        this.state = state;
        this.length = length;
    }

    /**
     * Creates an empty instance in which every field stays null until a setter runs.
     */
    public CourseWareBean() {
    }

    public Long getTabid() {
        return tabid;
    }

    public void setTabid(Long tabid) {
        this.tabid = tabid;
    }

    public Integer getLessonid() {
        return lessonid;
    }

    public void setLessonid(Integer lessonid) {
        this.lessonid = lessonid;
    }

    public Integer getKejianid() {
        return kejianid;
    }

    public void setKejianid(Integer kejianid) {
        this.kejianid = kejianid;
    }

    public String getNoteName() {
        return noteName;
    }

    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }

    public String getSaveName() {
        return saveName;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getFilePathUrl() {
        return filePathUrl;
    }

    public void setFilePathUrl(String filePathUrl) {
        this.filePathUrl = filePathUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }
}
