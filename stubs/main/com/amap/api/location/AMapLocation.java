/*
 * Stand-in for the AMap location SDK's AMapLocation (not served by any registry): a location with
 * the address fields the app reads. LocationManagerProxy never delivers one.
 */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
    private String address;
    private String city;
    private final AMapLocException aMapException = new AMapLocException();

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public AMapLocException getAMapException() {
        return aMapException;
    }
}
