// Stand-in for the AMap location SDK's fix type (com.amap.api.location.AMapLocation), written from the app's
// callers. It is an android.location.Location with an error code (0 = a valid fix) and the city name that
// AMapLocationClient looks up through android.location.Geocoder when an address is asked for.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private int errorCode;
    private String city;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
