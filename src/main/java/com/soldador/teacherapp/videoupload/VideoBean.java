/*
 * Describes one local video and its upload state through public mutable fields. Being
 * Serializable, an instance can be passed whole, for example as an Intent extra.
 */
package com.soldador.teacherapp.videoupload;

import java.io.Serializable;

public class VideoBean implements Serializable {

    /** 选中类型 */
    public Boolean choose;

    /** 视频名 */
    public String name;

    /** 文件大小 */
    public float fileSize;

    /** 时长 */
    public Integer duration;

    /** 视频路径 */
    public String videoPath;

    /** 是否已经上传 */
    public boolean isUploaded;

    /**
     * Identifiers such as lessonId and classId are held as strings here, unlike the long ids in
     * ReportResult.
     */
    public String snapshotPath;

    public String progress;

    public String lessonId;

    public String classTypeId;

    public String lessonNum;

    public String lessonName;

    public String classId;

    public String className;

    public String qiniuPath;

    /**
     * choose and isUploaded start false; every other field stays null, or 0 for fileSize, until
     * assigned.
     */
    public VideoBean() {
        this.choose = false;
        this.isUploaded = false;
    }

    @Override
    public String toString() {
        // Prints every field, with string values in quotes and unset references printed as null.
        return "VideoBean{" +
                "choose=" + choose +
                ", name='" + name + '\'' +
                ", fileSize=" + fileSize +
                ", duration=" + duration +
                ", videoPath='" + videoPath + '\'' +
                ", isUploaded=" + isUploaded +
                ", snapshotPath='" + snapshotPath + '\'' +
                ", progress='" + progress + '\'' +
                ", lessonId='" + lessonId + '\'' +
                ", classTypeId='" + classTypeId + '\'' +
                ", lessonNum='" + lessonNum + '\'' +
                ", lessonName='" + lessonName + '\'' +
                ", classId='" + classId + '\'' +
                ", className='" + className + '\'' +
                ", qiniuPath='" + qiniuPath + '\'' +
                '}';
    }
}
