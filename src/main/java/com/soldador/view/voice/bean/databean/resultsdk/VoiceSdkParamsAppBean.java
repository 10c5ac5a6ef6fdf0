package com.soldador.view.voice.bean.databean.resultsdk;

import java.io.Serializable;

/**
 * The "app" part of the speech-evaluation parameters: which application and user the evaluation
 * is for. Serializable because VoiceSdkParamsBean holds it.
 */
public class VoiceSdkParamsAppBean implements Serializable {
    /**
     * applicationId : (the evaluation account's application id)
     * userId : (the student or teacher id)
     */

    private String applicationId;
    private String userId;

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
