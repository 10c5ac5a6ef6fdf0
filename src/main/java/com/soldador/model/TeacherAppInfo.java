package com.soldador.model;

import java.io.Serializable;

/**
 * Answer of SystemService.checkAppVersion: the newest teacher app for the asked appType, where to
 * download it and whether the update is forced (isForceUpdate 1).
 */
public class TeacherAppInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer versionCode;
    private String versionName;
    private String downloadUrl;
    private Integer isForceUpdate;

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public Integer getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(Integer isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }
}
