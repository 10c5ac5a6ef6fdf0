package com.solvadex.base.bean;

import android.text.TextUtils;

/**
 * Facts about the device and the installed app, filled once at start (GSBaseConstants.init) and
 * read for request headers, update checks and layout sizes.
 */
public class DeviceInfoBean {
    private String appVersion;
    private int appVersionCode;
    private String deviceId;
    private String deviceType;
    private String systemType;
    private int systemVersion;
    private int screenWidth;
    private int screenHeight;
    private float density;
    private float scaledDensity;
    private double latitude;
    private double longitude;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * The version name without the build-time suffix that test builds append: everything from the
     * first character that is neither a digit nor a dot is dropped, so "5.6.5-20201012" and
     * "5.6.5_1012" both give "5.6.5", and a plain "5.6.5" stays as it is. This is the version
     * sent to the update server. Null when no version was set.
     */
    public String getAppVersionNoHasTime() {
        if (appVersion == null) {
            return null;
        }
        String version = appVersion.trim();
        int end = 0;
        while (end < version.length()) {
            char c = version.charAt(end);
            if (!(Character.isDigit(c) || c == '.')) {
                break;
            }
            end++;
        }
        version = version.substring(0, end);
        while (version.endsWith(".")) {
            version = version.substring(0, version.length() - 1);
        }
        return version;
    }

    /**
     * Whether newVersion is later than the installed version (getAppVersionNoHasTime), comparing
     * the dotted parts as numbers from the left: "5.10.0" is later than "5.6.5", "5.6.5" is not
     * later than itself. An empty newVersion, or no installed version, is never later.
     */
    public boolean isLargeVersion(String newVersion) {
        String current = getAppVersionNoHasTime();
        if (TextUtils.isEmpty(newVersion) || TextUtils.isEmpty(current)) {
            return false;
        }
        String[] newParts = newVersion.trim().split("\\.");
        String[] curParts = current.split("\\.");
        int count = Math.max(newParts.length, curParts.length);
        for (int i = 0; i < count; i++) {
            long n = i < newParts.length ? parsePart(newParts[i]) : 0;
            long c = i < curParts.length ? parsePart(curParts[i]) : 0;
            if (n != c) {
                return n > c;
            }
        }
        return false;
    }

    private static long parsePart(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getSystemType() {
        return systemType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public int getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(int systemVersion) {
        this.systemVersion = systemVersion;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public float getScaledDensity() {
        return scaledDensity;
    }

    public void setScaledDensity(float scaledDensity) {
        this.scaledDensity = scaledDensity;
    }

    /** Last known position found by AppInfo.getLocation; 0 when none was available. */
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
