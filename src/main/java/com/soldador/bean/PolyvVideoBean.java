package com.soldador.bean;

/**
 * Body of the grind-video reply for a lesson. videoType "1" means the lesson's class recording
 * (courseVideo) is played; any other type plays the Polyv video at videoUrl.
 */
public class PolyvVideoBean {
    private String videoType;
    private String videoUrl;
    private NewLessonInfoBean.BodyBean courseVideo;

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public NewLessonInfoBean.BodyBean getCourseVideo() {
        return courseVideo;
    }

    public void setCourseVideo(NewLessonInfoBean.BodyBean courseVideo) {
        this.courseVideo = courseVideo;
    }
}
