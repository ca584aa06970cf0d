// Stand-in for the AMap map model's "my location" style: keeps the type; the stand-in map always draws a plain dot.
package com.amap.api.maps.model;

public class MyLocationStyle {

    private int myLocationType;

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }
}
