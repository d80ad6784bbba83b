/*
 * Requests a single network-provider fix and reports it through a two-method callback on the main
 * looper. Disabled providers and errors raised by the request all end in onFailure; if no fix ever
 * arrives, neither callback runs.
 */
package com.bradevik.lite.helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/** Asks the network provider for one location fix. */
public class OneTimeLocationListener {

    public interface LocationCallback {
        void onLocation(Location location);

        void onFailure();
    }

    /**
     * The caller must hold location permission; without it the request throws SecurityException,
     * which the catch turns into onFailure.
     */
    @SuppressLint("MissingPermission")
    public void requestLocation(Activity activity, LocationCallback callback) {
        try {
            LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            // requestSingleUpdate delivers one fix and then unregisters the listener.
            manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    callback.onLocation(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                    // A disabled network provider counts as a failure.
                    callback.onFailure();
                }
            }, Looper.getMainLooper());
        } catch (Exception e) {
            // Covers errors raised while making the request, such as a missing permission.
            callback.onFailure();
        }
    }
}
