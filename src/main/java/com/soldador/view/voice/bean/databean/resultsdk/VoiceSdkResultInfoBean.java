/*
 * Holds five values, all as Strings, with plain getters and setters and no parsing or checks.
 */
package com.soldador.view.voice.bean.databean.resultsdk;

import java.io.Serializable;

public class VoiceSdkResultInfoBean implements Serializable {
    private String snr;
    private String trunc;
    private String clip;
    private String volume;
    /**
     * tipId is kept as text too, so matching it against a numeric id needs a parse or a string
     * comparison; every field here is null until its setter runs.
     */
    private String tipId;

    public String getSnr() {
        return snr;
    }

    public void setSnr(String snr) {
        this.snr = snr;
    }

    public String getTrunc() {
        return trunc;
    }

    public void setTrunc(String trunc) {
        this.trunc = trunc;
    }

    public String getClip() {
        return clip;
    }

    public void setClip(String clip) {
        this.clip = clip;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getTipId() {
        return tipId;
    }

    public void setTipId(String tipId) {
        this.tipId = tipId;
    }
}
