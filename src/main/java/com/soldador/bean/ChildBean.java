package com.soldador.bean;

/**
 * A child row of the video playlist: one playable entry under a group. url is the Polyv vid (or
 * the path of an AI video); important marks knowledge-point videos, select the highlighted row.
 */
public class ChildBean {
    private String id;
    private String name;
    private String url;
    private String duration;
    private boolean important;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public boolean isImportant() {
        return important;
    }

    public void setImportant(boolean important) {
        this.important = important;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
