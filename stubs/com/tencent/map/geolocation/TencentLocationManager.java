/*
 * Stand-in for Tencent's location SDK (a device service, not served here). It hands on to the
 * platform's own location service: each fix from the GPS or network provider reaches the
 * listener with ERROR_OK, until removeUpdates. Without a location permission it reports nothing
 * and returns ERROR_NO_PERMISSION.
 */
package com.tencent.map.geolocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {

    public static final int ERROR_NO_PERMISSION = 2;

    /** The platform listener that stands for each listener, across instances. */
    private static final Map<TencentLocationListener, LocationListener> PLATFORM_LISTENERS = new HashMap<TencentLocationListener, LocationListener>();

    private final Context context;

    private TencentLocationManager(Context context) {
        this.context = context;
    }

    public static TencentLocationManager getInstance(Context context) {
        // Each call builds a new manager here, unlike the Tencent SDK, which hands out one shared
        // instance. The static listener map is what lets removeUpdates on another instance still
        // find the listener.
        return new TencentLocationManager(context.getApplicationContext());
    }

    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return ERROR_NO_PERMISSION;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        LocationListener platformListener = new LocationListener() {
            @Override
            public void onLocationChanged(final Location fix) {
                listener.onLocationChanged(new TencentLocation() {
                    @Override
                    public double getLatitude() {
                        return fix.getLatitude();
                    }

                    @Override
                    public double getLongitude() {
                        return fix.getLongitude();
                    }
                }, TencentLocation.ERROR_OK, "OK");
            }

            // Provider status changes are dropped, so the listener's onStatusUpdate is never
            // called by this stub, unlike the Tencent SDK, which reports gps, wifi and cell status
            // through it.
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        PLATFORM_LISTENERS.put(listener, platformListener);
        for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
            if (manager.getAllProviders().contains(provider)) {
                manager.requestLocationUpdates(provider, 0L, 0f, platformListener, Looper.getMainLooper());
            }
        }
        return TencentLocation.ERROR_OK;
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener platformListener = PLATFORM_LISTENERS.remove(listener);
        if (platformListener != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(platformListener);
        }
    }
}
