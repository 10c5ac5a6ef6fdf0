package com.soldador.teacherapp.main.bean;

/**
 * 学情页子页面请求结果：posted by NAStudyInfoSubFragment once a class-type page has loaded, telling
 * NAStudyInfoFragment which teacher type answered and whether it had data.
 */
public class StudyInfoRequestEvent {

    public enum RequestStatus {
        NORMAL_TEACHER_HAS_DATA,
        NORMAL_TEACHER_NO_DATA,
        DOUBLE_TEACHER_HAS_DATA,
        DOUBLE_TEACHER_NO_DATA
    }

    private RequestStatus status;

    public RequestStatus getStatus() {
        return status;
    }

    public void setStatus(RequestStatus status) {
        this.status = status;
    }
}
