package com.soldador.schoolmaster.bean;

import com.soldador.teacher.base.net.BaseBody;

import java.io.Serializable;
import java.util.List;

/**
 * Response body of QUICKSTART_URL, read in SHomePresenter.quickStart: the new-school tasks (tsm)
 * and the double-teacher tasks (cts). Either list may be missing.
 */
public class GetQuickStart extends BaseBody {

    private List<CtsBean> tsm;
    private List<CtsBean> cts;

    public List<CtsBean> getTsm() {
        return tsm;
    }

    public void setTsm(List<CtsBean> tsm) {
        this.tsm = tsm;
    }

    public List<CtsBean> getCts() {
        return cts;
    }

    public void setCts(List<CtsBean> cts) {
        this.cts = cts;
    }

    /**
     * One task card. A new instance is an empty placeholder card: no name, icon type 0, not
     * complete.
     */
    public static class CtsBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private int id;
        private String name;
        private String description;
        /**
         * 1-based picture number of the card; CardPagerAdapter wraps it onto its ten images.
         */
        private int iconType;
        private boolean taskComplete;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getIconType() {
            return iconType;
        }

        public void setIconType(int iconType) {
            this.iconType = iconType;
        }

        public boolean isTaskComplete() {
            return taskComplete;
        }

        public void setTaskComplete(boolean taskComplete) {
            this.taskComplete = taskComplete;
        }
    }
}
