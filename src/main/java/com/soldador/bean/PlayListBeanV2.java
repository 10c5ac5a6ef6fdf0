package com.soldador.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the class-record and AI video list replies: the videos in play order, each with its
 * optional child videos. uri is what is played (a Polyv vid, or a path for AI videos); a video
 * without a uri is only a heading for its children. knowledge is 1 for a knowledge-point entry.
 * Lists default to empty, so a reply without them gives an empty playlist.
 */
public class PlayListBeanV2 {
    private List<Videos> videos = new ArrayList<>();

    public List<Videos> getVideos() {
        return videos;
    }

    public void setVideos(List<Videos> videos) {
        this.videos = videos;
    }

    public static class Videos {
        private String videoName;
        private String uri;
        private String duration;
        private int knowledge;
        private List<Children> children = new ArrayList<>();

        public String getVideoName() {
            return videoName;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public int isKnowledge() {
            return knowledge;
        }

        public void setKnowledge(int knowledge) {
            this.knowledge = knowledge;
        }

        public List<Children> getChildren() {
            return children;
        }

        public void setChildren(List<Children> children) {
            this.children = children;
        }
    }

    public static class Children {
        private String videoName;
        private String uri;
        private String duration;
        private int knowledge;

        public String getVideoName() {
            return videoName;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public int isKnowledge() {
            return knowledge;
        }

        public void setKnowledge(int knowledge) {
            this.knowledge = knowledge;
        }
    }
}
