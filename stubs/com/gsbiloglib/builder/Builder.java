/*
 * Stand-in for the private gsbiloglib BI logging library (not public, no registry serves it):
 * the fluent configuration of the BI logger. apply() makes it the configuration GSLogUtil
 * records with: events get the project name, user id, app version and device id from it, and
 * are appended to a file in the context's files dir. Nothing is sent anywhere: the access key
 * is only kept.
 */
package com.gsbiloglib.builder;

import android.content.Context;

import com.gsbiloglib.log.GSLogUtil;

public class Builder {

    private static volatile Builder applied;

    private Context context;
    private String appVersion;
    private boolean debug;
    private boolean openHookBi;
    private String keyId;
    private String keySecret; // kept only: nothing is uploaded
    private String deviceId;
    private IProjectName projectName;
    private IAnalysisDataTrack analysisDataTrack;
    private IUserId userId;
    private String appId;
    private String deviceType;
    private String deviceVersion;
    private ITelephone telephone;
    private String h5Version;
    private String rnVersion;

    public Builder setContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return this;
    }

    public Builder setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    /** Whether each recorded event is also written to logcat. */
    public Builder setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public Builder setOpenHookBi(boolean openHookBi) {
        this.openHookBi = openHookBi;
        return this;
    }

    public Builder setKeyId(String keyId, String keySecret) {
        this.keyId = keyId;
        this.keySecret = keySecret;
        return this;
    }

    public Builder setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public Builder setProjectName(IProjectName projectName) {
        this.projectName = projectName;
        return this;
    }

    public Builder setAnalysisDataTrack(IAnalysisDataTrack analysisDataTrack) {
        this.analysisDataTrack = analysisDataTrack;
        return this;
    }

    public Builder setUserId(IUserId userId) {
        this.userId = userId;
        return this;
    }

    public Builder setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public Builder setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public Builder setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
        return this;
    }

    public Builder setTelephone(ITelephone telephone) {
        this.telephone = telephone;
        return this;
    }

    public Builder setH5Version(String h5Version) {
        this.h5Version = h5Version;
        return this;
    }

    public Builder setRNVersion(String rnVersion) {
        this.rnVersion = rnVersion;
        return this;
    }

    /**
     * Makes this the configuration in use (replacing an earlier one) and writes the events
     * recorded before any configuration had a context to the log file.
     */
    public void apply() {
        applied = this;
        GSLogUtil.writePending();
    }

    /** The configuration applied last, or null before apply(). */
    public static Builder getApplied() {
        return applied;
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public IAnalysisDataTrack getAnalysisDataTrack() {
        return analysisDataTrack;
    }

    /** The configuration as shown at the top of the BI log screen (the key secret left out). */
    public String describe() {
        return "project: " + getProjectName() + "  user: " + getUserId()
                + "\ntelephone: " + (telephone != null ? telephone.telephone() : null)
                + "\napp: " + appId + "  version: " + appVersion + "  h5: " + h5Version + "  rn: " + rnVersion
                + "\ndevice: " + deviceId + "  " + deviceType + "  " + deviceVersion
                + "\ndebug: " + debug + "  hook bi: " + openHookBi + "  key id: " + keyId;
    }

    /** Asked anew each time, so later changes on the app's side are seen. */
    public String getProjectName() {
        return projectName != null ? projectName.projectName() : null;
    }

    /** Asked anew each time, so a user id set after login is seen. */
    public String getUserId() {
        return userId != null ? userId.getUserId() : null;
    }
}
