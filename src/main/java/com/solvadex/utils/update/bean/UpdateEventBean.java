package com.solvadex.utils.update.bean;

/**
 * EventBus message about updates and refreshes. Types posted by the update code: 1 RN bundle
 * unpacked, 2 H5 bundle unpacked, 3 resource update finished, 4 app download started, 5 update
 * dialog closed; the app also posts 5 to refresh message counts and uses 6.
 */
public class UpdateEventBean {
    private int type;

    public UpdateEventBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
