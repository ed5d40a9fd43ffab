/*
 * Stands in for com.amap.api.location.LocationManagerProxy of the AMap location SDK 1.x (no
 * registry serves the 1.x API). A plain stand-in handing on to android.location.LocationManager:
 * a request (any provider name, e.g. AMap's "lbs") listens to the device's GPS and network
 * providers; each fix is handed on as an AMapLocation whose address comes from
 * android.location.Geocoder (looked up off the main thread). No provider or no permission:
 * the listener gets null. Only the members the app calls.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each app listener is wrapped in a bridge LocationListener kept in a map, so a new request or
 * removeUpdates for that listener first unregisters its old bridge. A fix is geocoded on a new
 * thread and handed to the listener on the main thread only if that same bridge is still
 * registered, while status and provider callbacks pass straight through.
 */
public class LocationManagerProxy {

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<>();

    private LocationManagerProxy(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance,
                                       final AMapLocationListener listener) {
        removeUpdates(listener);
        LocationListener bridge = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                deliver(listener, this, location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                listener.onStatusChanged(provider, status, extras);
            }

            @Override
            public void onProviderEnabled(String provider) {
                listener.onProviderEnabled(provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                listener.onProviderDisabled(provider);
            }
        };
        listeners.put(listener, bridge);
        boolean requested = false;
        try {
            List<String> providers = locationManager.getAllProviders();
            for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (providers.contains(p)) {
                    locationManager.requestLocationUpdates(p, minTime, minDistance, bridge, Looper.getMainLooper());
                    requested = true;
                }
            }
        } catch (SecurityException e) {
            requested = false;
        }
        if (!requested) {
            listeners.remove(listener);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLocationChanged((AMapLocation) null);
                }
            });
        }
    }

    private void deliver(final AMapLocationListener listener, final LocationListener bridge, Location location) {
        final AMapLocation aMapLocation = new AMapLocation(location);
        new Thread(new Runnable() {
            @Override
            public void run() {
                aMapLocation.setAddress(findAddress(aMapLocation));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listeners.get(listener) == bridge) {
                            listener.onLocationChanged(aMapLocation);
                        }
                    }
                });
            }
        }).start();
    }

    private String findAddress(Location location) {
        try {
            List<Address> list = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list == null || list.isEmpty()) {
                return null;
            }
            Address a = list.get(0);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                sb.append(a.getAddressLine(i));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener bridge = listeners.remove(listener);
        if (bridge != null) {
            locationManager.removeUpdates(bridge);
        }
    }

    public void destroy() {
        for (LocationListener bridge : listeners.values()) {
            locationManager.removeUpdates(bridge);
        }
        listeners.clear();
    }
}
