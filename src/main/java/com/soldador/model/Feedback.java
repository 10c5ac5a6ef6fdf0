package com.soldador.model;

import javax.ws.rs.FormParam;

/**
 * Form fields of TeacherService.feedback (its @BeanParam): who sends the feedback and its text.
 */
public class Feedback {

    @FormParam("teacherId")
    private Integer teacherId;

    @FormParam("content")
    private String content;

    public Integer getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(Integer teacherId) {
        this.teacherId = teacherId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
