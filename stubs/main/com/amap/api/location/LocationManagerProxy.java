/*
 * Stand-in for the AMap location SDK's LocationManagerProxy (not served by any registry): the AMap
 * location service is not available, so requests are accepted and no location is ever delivered.
 */
package com.amap.api.location;

import android.app.Activity;

public class LocationManagerProxy {

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Activity activity) {
        return new LocationManagerProxy();
    }

    public void requestLocationData(String provider, long minTime, float minDistance,
            AMapLocationListener listener) {
    }

    public void destroy() {
    }
}
