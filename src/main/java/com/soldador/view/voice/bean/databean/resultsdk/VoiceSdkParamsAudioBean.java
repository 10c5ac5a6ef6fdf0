/*
 * Carries five audio settings, each typed as String, including those whose sample values in the
 * comment are numbers.
 */
package com.soldador.view.voice.bean.databean.resultsdk;

import java.io.Serializable;

public class VoiceSdkParamsAudioBean implements Serializable {
    /**
     * compress : raw
     * channel : 2
     * sampleBytes : 2
     * sampleRate : 16000
     * audioType : wav
     */

    private String compress;
    /**
     * Numeric settings such as channel and sampleRate are stored as text, so a caller needing a
     * number must parse them, for example Integer.parseInt on "16000", and must handle null when
     * the setter was never called.
     */
    private String channel;
    private String sampleBytes;
    private String sampleRate;
    private String audioType;

    public String getCompress() {
        return compress;
    }

    public void setCompress(String compress) {
        this.compress = compress;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSampleBytes() {
        return sampleBytes;
    }

    public void setSampleBytes(String sampleBytes) {
        this.sampleBytes = sampleBytes;
    }

    public String getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(String sampleRate) {
        this.sampleRate = sampleRate;
    }

    public String getAudioType() {
        return audioType;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }
}
