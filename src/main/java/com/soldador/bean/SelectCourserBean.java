package com.soldador.bean;

import java.util.List;

/**
 * Answer of SELECT_COURSE_LIST: the lessons (讲次) of a double-teacher class, in body.list.
 */
public class SelectCourserBean {

    private int status;
    private Body body;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public static class Body {
        private List<BodyBean> list;

        public List<BodyBean> getList() {
            return list;
        }

        public void setList(List<BodyBean> list) {
            this.list = list;
        }
    }

    /**
     * One lesson. isTeached: 1 already taught, 2 not on today's timetable, otherwise due today.
     * selected is the list's own pick flag, not sent by the server.
     */
    public static class BodyBean {
        /** 讲次id */
        private int id;
        /** 讲次序号 */
        private int num;
        private String lessonName;
        private int isTeached;
        private transient boolean selected;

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

        public int isTeached() {
            return isTeached;
        }

        public void setTeached(int isTeached) {
            this.isTeached = isTeached;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
