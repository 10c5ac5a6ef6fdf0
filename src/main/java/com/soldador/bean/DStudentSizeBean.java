package com.soldador.bean;

import java.util.List;

/**
 * Answer of POST_ISEXSTENCE_STUDENT: the students of a double-teacher class for one lesson.
 * SingleLessonActivity only goes on when the list is not empty.
 */
public class DStudentSizeBean {

    private int status;
    private BodyBean body;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private List<Object> studentList;

        public List<Object> getStudentList() {
            return studentList;
        }

        public void setStudentList(List<Object> studentList) {
            this.studentList = studentList;
        }
    }
}
