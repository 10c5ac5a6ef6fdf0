/*
 * Stand-in for the private gsbiloglib BI logging library (not public, no registry serves it):
 * one recorded BI event. A plain bean, so that the app's JSON parser (IAnalysisDataTrack) can
 * build it from the JSON line the library writes for it.
 */
package com.gsbiloglib.builder;

import org.json.JSONException;
import org.json.JSONObject;

public class DataTrackBean {

    /** "page", "click", "imp" (or another event name the caller gives), "remain", "performance" */
    private String type;
    /** page id */
    private String pad;
    private String refer;
    /** click key, or the performance code */
    private String key;
    private String value;
    private String url;
    private String message;
    private long duration;
    /** extra parameters as a JSON object text */
    private String ext;
    private long time;
    private String userId;
    private String projectName;
    private String appVersion;
    private String deviceId;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getPad() { return pad; }
    public void setPad(String pad) { this.pad = pad; }
    public String getRefer() { return refer; }
    public void setRefer(String refer) { this.refer = refer; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public String getExt() { return ext; }
    public void setExt(String ext) { this.ext = ext; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getProjectName() { return projectName; }
    public void setProjectName(String projectName) { this.projectName = projectName; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }

    /** The line written to the log file; null fields are left out. */
    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.putOpt("type", type);
            json.putOpt("pad", pad);
            json.putOpt("refer", refer);
            json.putOpt("key", key);
            json.putOpt("value", value);
            json.putOpt("url", url);
            json.putOpt("message", message);
            json.put("duration", duration);
            json.putOpt("ext", ext);
            json.put("time", time);
            json.putOpt("userId", userId);
            json.putOpt("projectName", projectName);
            json.putOpt("appVersion", appVersion);
            json.putOpt("deviceId", deviceId);
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads a line written by toJson, for when the app gave no IAnalysisDataTrack. */
    public static DataTrackBean fromJson(String line) throws JSONException {
        JSONObject json = new JSONObject(line);
        DataTrackBean bean = new DataTrackBean();
        bean.type = json.optString("type", null);
        bean.pad = json.optString("pad", null);
        bean.refer = json.optString("refer", null);
        bean.key = json.optString("key", null);
        bean.value = json.optString("value", null);
        bean.url = json.optString("url", null);
        bean.message = json.optString("message", null);
        bean.duration = json.optLong("duration");
        bean.ext = json.optString("ext", null);
        bean.time = json.optLong("time");
        bean.userId = json.optString("userId", null);
        bean.projectName = json.optString("projectName", null);
        bean.appVersion = json.optString("appVersion", null);
        bean.deviceId = json.optString("deviceId", null);
        return bean;
    }
}
