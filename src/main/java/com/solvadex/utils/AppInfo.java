package com.solvadex.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.solvadex.base.GSBaseConstants;

import java.util.List;

/**
 * Facts about the device taken at start.
 */
public class AppInfo {

    /**
     * The most recent position any location provider knows, stored in
     * GSBaseConstants.deviceInfoBean (latitude / longitude). Nothing is asked of the GPS and no
     * permission is requested: without a location permission, or when no provider has a position,
     * the result is null and the stored position stays as it was.
     */
    public static Location getLocation(Context context) {
        if (context == null) {
            return null;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        try {
            List<String> providers = manager.getProviders(true);
            for (String provider : providers) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            LOGGER.log("AppInfo", e);
            return null;
        }
        if (best != null && GSBaseConstants.deviceInfoBean != null) {
            GSBaseConstants.deviceInfoBean.setLatitude(best.getLatitude());
            GSBaseConstants.deviceInfoBean.setLongitude(best.getLongitude());
        }
        return best;
    }
}
