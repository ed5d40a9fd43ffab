/*
 * Stands in for com.amap.api.location.AMapLocation of the AMap location SDK 1.x (no registry
 * serves the 1.x API): an android.location.Location with the address found for it.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private String address;

    public AMapLocation(Location location) {
        super(location);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
