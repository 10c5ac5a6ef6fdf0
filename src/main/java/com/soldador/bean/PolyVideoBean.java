/*
 * Holds one row of the downloaded-video table as a mutable record, with one field per column and
 * plain getters and setters that do no checking. PolyVideoBeanDao builds instances through the
 * twelve-argument constructor when it reads a row, refills existing ones through the setters, and
 * binds the getters' values when it writes. The primitive fields start at 0 and are never null,
 * which matches their NOT NULL columns, while tabid and the String fields start as null.
 */
package com.soldador.bean;

/**
 * Entity for POLY_VIDEO_BEAN: one Polyv video downloaded for a lesson. classTypeId and
 * lessonInfoid are kept as text; state is "1" while downloading, "2" when done and "3" when
 * failed. percent and total are the downloaded and total byte counts, speed the last bytes per
 * second.
 */
public class PolyVideoBean {
    /**
     * Boxed so that null can mean the row has not been inserted yet; the DAO then leaves _id
     * unbound and afterwards sets this field to the new rowid.
     */
    private Long tabid;
    private String classTypeId;
    private String lessonInfoid;
    private String vid;
    private String duration;
    private long filesize;
    private int bitrate;
    private int percent;
    private String title;
    /**
     * An int, so it holds at most 2,147,483,647 bytes, while filesize is a long.
     */
    private int total;
    private int speed;
    private String state;

    /**
     * Argument order matches the column order 0..11 that PolyVideoBeanDao.readEntity passes.
     */
    public PolyVideoBean(Long tabid, String classTypeId, String lessonInfoid, String vid, String duration,
                         long filesize, int bitrate, int percent, String title, int total, int speed,
                         String state) {
        this.tabid = tabid;
        this.classTypeId = classTypeId;
        this.lessonInfoid = lessonInfoid;
        this.vid = vid;
        this.duration = duration;
        this.filesize = filesize;
        this.bitrate = bitrate;
        this.percent = percent;
        this.title = title;
        this.total = total;
        this.speed = speed;
        this.state = state;
    }

    /**
     * Leaves tabid and every String null and every number 0, for callers that fill the record
     * through the setters.
     */
    public PolyVideoBean() {
    }

    public Long getTabid() {
        return tabid;
    }

    public void setTabid(Long tabid) {
        this.tabid = tabid;
    }

    public String getClassTypeId() {
        return classTypeId;
    }

    public void setClassTypeId(String classTypeId) {
        this.classTypeId = classTypeId;
    }

    public String getLessonInfoid() {
        return lessonInfoid;
    }

    public void setLessonInfoid(String lessonInfoid) {
        this.lessonInfoid = lessonInfoid;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
