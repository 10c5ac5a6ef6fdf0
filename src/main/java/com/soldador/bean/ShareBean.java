package com.soldador.bean;

/**
 * What the next WeChat share sends: set by the H5/RN/Weex share calls and by the lesson summary
 * (Constants.setShareBean), read by WXEntryActivity and ZoomImageActivity. type names the kind of
 * share, context carries its parameters (the page's "params" JSON or an image path).
 */
public class ShareBean {
    private String type;
    private String context;
    private String title;
    private String desc;
    private String description;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
