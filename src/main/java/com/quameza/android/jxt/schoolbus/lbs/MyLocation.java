/*
 * Makes a one-shot AMap location request with a 10-second timeout. enableLocation registers this
 * object for updates and posts it to a Handler. Whichever comes first, the first AMapLocation
 * callback or the timed run(), stops updates and tells the listener about success or failure. The
 * proxy is a static field, so all instances share it, and any instance's disableLocation destroys
 * it for the others.
 */
package com.quameza.android.jxt.schoolbus.lbs;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

public class MyLocation implements AMapLocationListener, Runnable {

    /**
     * Shared by all instances: the first enableLocation creates it, and any disableLocation
     * destroys it and clears it.
     */
    private static LocationManagerProxy locationManager = null;
    private Context context;
    private MyLocationListener listener;
    /**
     * new Handler() binds to the constructing thread's Looper, so the timeout runs on that thread.
     */
    private Handler handler = new Handler();
    private final static long timeout = 10000;

    public MyLocation(Context context, MyLocationListener listener) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * 获取我的位置
     *
     * @param locationMinTime  设备在定位模式下的位置获取时间间隔，时间；单位是毫秒
     * @param locationMinDistance 当位置距离变化超过此值时，将更新位置信息；单位是米
     */
    public void enableLocation(long locationMinTime,float locationMinDistance) {
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(context);
        }
        locationManager.requestLocationUpdates(
                "lbs", locationMinTime, locationMinDistance, this);
        // Schedules run() as the timeout; a location arriving first cancels it.
        handler.postDelayed(this, timeout);
    }

    public void disableLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destroy();
            // Clearing the field lets the next enableLocation get a fresh proxy.
            locationManager = null;
        }
    }

    /**
     * Plain Location callbacks are ignored; only the AMapLocation overload reports to the
     * listener.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        disableLocation();
        // Cancels the pending timeout so the listener does not also get locationFail.
        handler.removeCallbacks(this);
        if (location != null) {
            if (listener != null) {
                listener.locationFinish(location);
            }
        } else {
            if (listener != null) {
                listener.locationFail();
            }
        }
    }

    @Override
    public void run() {
        // Timeout path: updates are stopped and the listener gets locationFail.
        disableLocation();
        if (listener != null) {
            listener.locationFail();
        }
    }
}
