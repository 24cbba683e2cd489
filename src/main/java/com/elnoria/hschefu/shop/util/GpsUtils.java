/*
 * Checks for an enabled location provider and caches the last known fix in static fields. location
 * prefers GPS over network among the enabled providers, fetches that provider's last known
 * location and returns whether one exists. showLocation logs and returns the cached fix, so it
 * depends on an earlier location call having returned true.
 */
package com.elnoria.hschefu.shop.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.util.List;

public class GpsUtils {
    private static final String TAG = "location";
    private static LocationManager locationManager;
    private static String locationProvider;
    private static Location location;

    public static boolean location(Context context) {

        //获取地理位置管理器
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Log.e(TAG, "manager");
        //获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            locationProvider = LocationManager.GPS_PROVIDER;
            Log.e(TAG, "location: gps");
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是Network
            locationProvider = LocationManager.NETWORK_PROVIDER;
            Log.e(TAG, "location: network");

        } else {
            Log.e(TAG, "location: noLocation");
            return false;
        }

        //获取Location
        location = locationManager.getLastKnownLocation(locationProvider);

        if (location != null) {

            Log.e(TAG, "location: havelocation");
            return true;

        } else {

            Log.e(TAG, "location: location=null");
            return false;

        }
    }


    public static Location showLocation() {

        // The returned object is the one stored by the last location call, not a fresh reading.
        String currentPosition = "维度：" + location.getLatitude() + "\n"

                + "经度：" + location.getLongitude();

        Log.e(TAG, currentPosition);

        return location;
    }

}
