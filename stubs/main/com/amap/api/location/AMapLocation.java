/*
 * Stand-in for the AMap location SDK's AMapLocation (not served by any registry): a location with
 * the address fields the app reads. LocationManagerProxy never delivers one.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private String address;
    private String city;

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }
}
