package com.soldador.bean;

/**
 * A key point of the older playlist format, shown in its own list above the groups. url is the
 * vid to play; select marks the highlighted row.
 */
public class PlayListImportantBean {
    private String name;
    private String url;
    private boolean select;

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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
