/*
 * Holds a result record as plain fields with paired getters and setters: mostly strings, two int
 * fields, a list of detail beans and one info bean. Nothing is computed or checked here; each
 * setter stores exactly what it is given, so any parsing or validation happens in the code that
 * reads these values.
 */
package com.soldador.view.voice.bean.databean.resultsdk;

import java.io.Serializable;
import java.util.ArrayList;

public class VoiceSdkResultBean implements Serializable {
    private String version;
    /**
     * rank and pron are the only int fields and default to 0 when never set; overall and the other
     * scalar values stay as text and must be parsed before numeric use.
     */
    private int rank;
    private String res;
    private String forceout;
    private int pron;
    private String delaytime;
    private String textmode;
    private String systime;
    private String pretime;
    private String usehookw;
    private String overall;
    private String is_en;
    private String wavetime;
    private String en_prob;
    /**
     * Declared as ArrayList, so setDetails accepts only that type; the list is kept by reference,
     * so the caller's later changes show through getDetails, and it is null until set.
     */
    private ArrayList<VoiceSdkResultDetailsBean> details;
    private String useref;
    /**
     * Serializing this object also serializes info and each element of details, so those objects
     * must be Serializable at runtime or writeObject throws NotSerializableException.
     */
    private VoiceSdkResultInfoBean info;


    public String getUseref() {
        return useref;
    }

    public void setUseref(String useref) {
        this.useref = useref;
    }


    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getForceout() {
        return forceout;
    }

    public void setForceout(String forceout) {
        this.forceout = forceout;
    }

    public int getPron() {
        return pron;
    }

    public void setPron(int pron) {
        this.pron = pron;
    }

    public String getDelaytime() {
        return delaytime;
    }

    public void setDelaytime(String delaytime) {
        this.delaytime = delaytime;
    }

    public String getTextmode() {
        return textmode;
    }

    public void setTextmode(String textmode) {
        this.textmode = textmode;
    }

    public String getSystime() {
        return systime;
    }

    public void setSystime(String systime) {
        this.systime = systime;
    }

    public String getPretime() {
        return pretime;
    }

    public void setPretime(String pretime) {
        this.pretime = pretime;
    }

    public String getUsehookw() {
        return usehookw;
    }

    public void setUsehookw(String usehookw) {
        this.usehookw = usehookw;
    }

    public String getOverall() {
        return overall;
    }

    public void setOverall(String overall) {
        this.overall = overall;
    }

    public String getIs_en() {
        return is_en;
    }

    public void setIs_en(String is_en) {
        this.is_en = is_en;
    }

    public String getWavetime() {
        return wavetime;
    }

    public void setWavetime(String wavetime) {
        this.wavetime = wavetime;
    }

    public String getEn_prob() {
        return en_prob;
    }

    public void setEn_prob(String en_prob) {
        this.en_prob = en_prob;
    }

    public ArrayList<VoiceSdkResultDetailsBean> getDetails() {
        return details;
    }

    public void setDetails(ArrayList<VoiceSdkResultDetailsBean> details) {
        this.details = details;
    }

    public VoiceSdkResultInfoBean getInfo() {
        return info;
    }

    public void setInfo(VoiceSdkResultInfoBean info) {
        this.info = info;
    }
}
