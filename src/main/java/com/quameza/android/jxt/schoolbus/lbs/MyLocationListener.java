package com.quameza.android.jxt.schoolbus.lbs;

import com.amap.api.location.AMapLocation;

/**
 * Result of one MyLocation request: a fix, or none (failure or timeout).
 */
public interface MyLocationListener {

    void locationFinish(AMapLocation amapLocation);

    void locationFail();
}
