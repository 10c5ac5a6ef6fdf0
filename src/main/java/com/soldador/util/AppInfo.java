package com.soldador.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import com.solvadex.base.GSBaseConstants;

import java.io.File;
import java.util.Locale;

/**
 * Facts about the device and the installed apps, as sent to the web pages and shown on screens.
 */
public class AppInfo {

    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    public static final String NET_WIFI = "WIFI";
    public static final String NET_2G = "2G";
    public static final String NET_3G = "3G";
    public static final String NET_4G = "4G";
    public static final String NET_5G = "5G";
    public static final String NET_NONE = "NONE";
    public static final String NET_UNKNOWN = "UNKNOWN";

    /**
     * True when WeChat is installed, so sharing to it can be offered.
     */
    public static boolean isWeixinAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Size and free space of the storage holding downloads, e.g. "总空间 58.2G，剩余 31.7G".
     */
    public static String readSDCard() {
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory()
                : Environment.getDataDirectory();
        StatFs stat = new StatFs(dir.getPath());
        return "总空间 " + toGb(stat.getTotalBytes()) + "G，剩余 " + toGb(stat.getAvailableBytes()) + "G";
    }

    private static String toGb(long bytes) {
        return String.format(Locale.US, "%.1f", bytes / (1024.0 * 1024.0 * 1024.0));
    }

    /**
     * Puts the last known position of any enabled location provider into the shared device info
     * (deviceInfoBean latitude / longitude). Without location permission, or with no fix yet, the
     * values are left as they are.
     */
    public static void getLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || GSBaseConstants.deviceInfoBean == null) {
            return;
        }
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return;
        }
        if (best != null) {
            GSBaseConstants.deviceInfoBean.setLatitude(best.getLatitude());
            GSBaseConstants.deviceInfoBean.setLongitude(best.getLongitude());
        }
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * The Android release, e.g. "13".
     */
    public static String getDeviceOS() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * The app's versionName, or "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The language of the current configuration, e.g. "zh".
     */
    public static String getDeviceLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * The kind of the active connection: WIFI, 2G, 3G, 4G, 5G, NONE (offline) or UNKNOWN.
     */
    public static String getDeviceNetWorkStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NET_UNKNOWN;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NET_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NET_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NET_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NET_5G;
            default:
                return NET_UNKNOWN;
        }
    }
}
