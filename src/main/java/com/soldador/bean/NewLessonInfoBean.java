/*
 * Data holder for the lesson list reply: status, errorCode and errorMessage describe the call, and
 * body carries one BodyBean per lesson with nested lists of that lesson's resources. The types
 * only store values through getters and setters; the one derived value is BodyBean.isNewDiy, which
 * is read from newDiyFlag. No list field is initialised, so any list the reply leaves out stays
 * null and must be checked before iterating. JiaoansBean is the only nested type that implements
 * Serializable.
 */
package com.soldador.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 讲次列表响应 (TEACHER:v1/bkApp/getLessonInfoNew): one BodyBean per lesson of a class type, with
 * its courseware, handouts (jiaoans), lesson videos, class recordings (shilus), foreign-teacher
 * courseware (waijiaos) and exam-area papers (zhentis). Read by the prepare-lessons tab
 * (PrepareLessonsFragment, LessonsListExpandableAdapter) and the message list.
 */
public class NewLessonInfoBean {

    /**
     * Primitive int fields read as 0 when never set, so an absent status cannot be told apart from
     * a status of 0.
     */
    private int status;
    private int errorCode;
    /**
     * Null until set, since it has no default value.
     */
    private String errorMessage;
    /**
     * No default list: getBody returns null until setBody runs, so to callers a missing lesson
     * list differs from an empty one.
     */
    private List<BodyBean> body;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    /**
     * Not Serializable, and neither are CourseNotesBean, VideosBean, ShilusBean or WaijiaosBean,
     * so only a JiaoansBean can be put on its own into an Intent as a Serializable extra.
     */
    public static class BodyBean {
        /** 讲次id */
        private int id;
        /** 讲次序号 */
        private int num;
        private String lessonName;
        /**
         * Plain int, so an unset value reads as 0.
         */
        private int classTypeId;
        /** 数据来源，"DIY" 为自主备课 */
        private String source;
        /** 1 时有课前阅读 (实录) */
        private Integer classRecordStatus;
        /** 1 为超级课件 */
        private int superCourseware;
        /** 1 为自习课，课件地址直接取 saveName */
        private int selfStudy;
        /** 1 为新版 DIY 课件 */
        private int newDiyFlag;
        /**
         * Primitive booleans read as false when never set. The getters keep the field names
         * isExamAreaStatus and isExamSetStatus, while the setters drop the is prefix and are named
         * setExamAreaStatus and setExamSetStatus.
         */
        private boolean isExamAreaStatus;
        private boolean isExamSetStatus;
        private String examAreaName;
        private String subjectProductName;
        /** [真题地址, 真题id] */
        private List<String> zhentis;
        /**
         * The resource lists below start as null, not empty; each one stays null until its setter
         * runs.
         */
        private List<CourseNotesBean> courseNotes;
        private List<JiaoansBean> jiaoans;
        /**
         * videos and shilus both refer to Polyv entries but use separate types: VideosBean carries
         * a length, and ShilusBean carries an id.
         */
        private List<VideosBean> videos;
        private List<ShilusBean> shilus;
        private List<WaijiaosBean> waijiaos;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getLessonName() {
            return lessonName;
        }

        public void setLessonName(String lessonName) {
            this.lessonName = lessonName;
        }

        public int getClassTypeId() {
            return classTypeId;
        }

        public void setClassTypeId(int classTypeId) {
            this.classTypeId = classTypeId;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        /**
         * Returns the boxed value as it is. Writing classRecordStatus == 1 in caller code unboxes
         * it and throws NullPointerException when it is null, whereas
         * Integer.valueOf(1).equals(getClassRecordStatus()) yields false.
         */
        public Integer getClassRecordStatus() {
            return classRecordStatus;
        }

        public void setClassRecordStatus(Integer classRecordStatus) {
            this.classRecordStatus = classRecordStatus;
        }

        public int getSuperCourseware() {
            return superCourseware;
        }

        public void setSuperCourseware(int superCourseware) {
            this.superCourseware = superCourseware;
        }

        public int getSelfStudy() {
            return selfStudy;
        }

        public void setSelfStudy(int selfStudy) {
            this.selfStudy = selfStudy;
        }

        public int getNewDiyFlag() {
            return newDiyFlag;
        }

        public void setNewDiyFlag(int newDiyFlag) {
            this.newDiyFlag = newDiyFlag;
        }

        /**
         * A new-style DIY lesson is one whose newDiyFlag is 1; its courseware opens in the slide
         * player by saveName instead of by filePath.
         */
        public boolean isNewDiy() {
            // Only the exact value 1 counts: newDiyFlag 1 gives true, while 0 (the default when
            // unset) or 2 gives false.
            return newDiyFlag == 1;
        }

        public boolean isExamAreaStatus() {
            return isExamAreaStatus;
        }

        public void setExamAreaStatus(boolean examAreaStatus) {
            isExamAreaStatus = examAreaStatus;
        }

        public boolean isExamSetStatus() {
            return isExamSetStatus;
        }

        public void setExamSetStatus(boolean examSetStatus) {
            isExamSetStatus = examSetStatus;
        }

        public String getExamAreaName() {
            return examAreaName;
        }

        public void setExamAreaName(String examAreaName) {
            this.examAreaName = examAreaName;
        }

        public String getSubjectProductName() {
            return subjectProductName;
        }

        public void setSubjectProductName(String subjectProductName) {
            this.subjectProductName = subjectProductName;
        }

        /**
         * Read by position: get(0) is the address and get(1) the id. A list with fewer than two
         * entries throws IndexOutOfBoundsException on get(1), and a null list throws
         * NullPointerException.
         */
        public List<String> getZhentis() {
            return zhentis;
        }

        public void setZhentis(List<String> zhentis) {
            this.zhentis = zhentis;
        }

        /**
         * This getter and the other list getters return the stored list itself, not a copy, so
         * changes made through it show up in this bean.
         */
        public List<CourseNotesBean> getCourseNotes() {
            return courseNotes;
        }

        public void setCourseNotes(List<CourseNotesBean> courseNotes) {
            this.courseNotes = courseNotes;
        }

        public List<JiaoansBean> getJiaoans() {
            return jiaoans;
        }

        public void setJiaoans(List<JiaoansBean> jiaoans) {
            this.jiaoans = jiaoans;
        }

        public List<VideosBean> getVideos() {
            return videos;
        }

        public void setVideos(List<VideosBean> videos) {
            this.videos = videos;
        }

        public List<ShilusBean> getShilus() {
            return shilus;
        }

        public void setShilus(List<ShilusBean> shilus) {
            this.shilus = shilus;
        }

        public List<WaijiaosBean> getWaijiaos() {
            return waijiaos;
        }

        public void setWaijiaos(List<WaijiaosBean> waijiaos) {
            this.waijiaos = waijiaos;
        }

        /**
         * 课件文件。type is the stored kind ("1" courseware); length is the size in bytes.
         */
        public static class CourseNotesBean {
            /**
             * Has the same id, noteName, saveName, realName, filePath and length fields as
             * JiaoansBean, but without url and with cwUuid; the two are separate types, so one
             * cannot stand in for the other.
             */
            private int id;
            private String noteName;
            private String saveName;
            private String realName;
            /**
             * A String here, while CourseWareBean.type is an Integer, so copying it across needs a
             * parse such as Integer.valueOf, which throws NumberFormatException on text that is
             * not a number.
             */
            private String type;
            private String filePath;
            /**
             * An int byte count holds at most 2147483647, about 2 GiB; CourseWareBean.length is an
             * Integer, so copying this int into it autoboxes without loss.
             */
            private int length;
            /** 课件uuid，DIY 课件取签名用 */
            private String cwUuid;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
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

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getFilePath() {
                return filePath;
            }

            public void setFilePath(String filePath) {
                this.filePath = filePath;
            }

            public int getLength() {
                return length;
            }

            public void setLength(int length) {
                this.length = length;
            }

            public String getCwUuid() {
                return cwUuid;
            }

            /**
             * Stores any value, including null or empty text, without checks.
             */
            public void setCwUuid(String cwUuid) {
                this.cwUuid = cwUuid;
            }
        }

        /**
         * 教案 (handout) file; url is the full PDF address. Serializable because it travels to
         * PDFOnlineLoadingActivity as the "item" extra.
         */
        public static class JiaoansBean implements Serializable {
            /**
             * Declared explicitly, so serialization does not fall back to the default ID computed
             * from the class structure, which would change when fields are added.
             */
            private static final long serialVersionUID = 1L;

            private int id;
            private String noteName;
            private String saveName;
            private String realName;
            private String type;
            private String filePath;
            /**
             * Primitive, so an unset length reads as 0 and is serialized as 0.
             */
            private int length;
            /**
             * Null until set; it is serialized along with the other fields, since none of them is
             * transient.
             */
            private String url;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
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

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getFilePath() {
                return filePath;
            }

            public void setFilePath(String filePath) {
                this.filePath = filePath;
            }

            public int getLength() {
                return length;
            }

            public void setLength(int length) {
                this.length = length;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * 备课视频 (a Polyv video).
         */
        public static class VideosBean {
            /**
             * Holds only the Polyv id and a length, with no name or url, so this type carries no
             * title of its own.
             */
            private String polyvId;
            private int length;

            public String getPolyvId() {
                return polyvId;
            }

            public void setPolyvId(String polyvId) {
                this.polyvId = polyvId;
            }

            public int getLength() {
                return length;
            }

            public void setLength(int length) {
                this.length = length;
            }
        }

        /**
         * 课堂实录 (a Polyv class recording).
         */
        public static class ShilusBean {
            /**
             * id is a plain int, so 0 means it was never set; polyvId is text and stays null until
             * set.
             */
            private int id;
            private String polyvId;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getPolyvId() {
                return polyvId;
            }

            public void setPolyvId(String polyvId) {
                this.polyvId = polyvId;
            }
        }

        /**
         * 外教课件: an HTML5 package under filePath, saveName names its entry file.
         */
        public static class WaijiaosBean {
            /**
             * Both fields are plain Strings with no defaults; either can be null, and the class
             * does not join them into one path.
             */
            private String filePath;
            private String saveName;

            public String getFilePath() {
                return filePath;
            }

            public void setFilePath(String filePath) {
                this.filePath = filePath;
            }

            public String getSaveName() {
                return saveName;
            }

            public void setSaveName(String saveName) {
                this.saveName = saveName;
            }
        }
    }
}
