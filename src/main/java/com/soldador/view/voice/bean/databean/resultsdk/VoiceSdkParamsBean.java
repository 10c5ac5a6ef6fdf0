/*
 * Bundles three sub-beans, app, request and audio, into one Serializable object; serializing it
 * also writes each non-null sub-bean, so each must be Serializable at runtime or
 * NotSerializableException is thrown.
 */
package com.soldador.view.voice.bean.databean.resultsdk;

import java.io.Serializable;

public class VoiceSdkParamsBean implements Serializable {
    private VoiceSdkParamsAppBean app;
    private VoiceSdkParamsRequestBean request;
    private VoiceSdkParamsAudioBean audio;

    public VoiceSdkParamsAppBean getApp() {
        return app;
    }

    public void setApp(VoiceSdkParamsAppBean app) {
        this.app = app;
    }

    public VoiceSdkParamsRequestBean getRequest() {
        return request;
    }

    public void setRequest(VoiceSdkParamsRequestBean request) {
        this.request = request;
    }

    public VoiceSdkParamsAudioBean getAudio() {
        return audio;
    }

    public void setAudio(VoiceSdkParamsAudioBean audio) {
        this.audio = audio;
    }
}
