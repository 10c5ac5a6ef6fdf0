package com.soldador.bean;

/**
 * A group row of the video playlist: a video (or a knowledge point / topic heading) that may
 * itself be playable through uri, with its children in a separate list. select marks the row
 * highlighted in the list. Compared by identity, as it is a map key of the playlist adapter.
 */
public class ParentBean {
    private String id;
    private String content;
    private String uri;
    private String duration;
    private int knowledge;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public int getKnowledge() {
        return knowledge;
    }

    public void setKnowledge(int knowledge) {
        this.knowledge = knowledge;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
