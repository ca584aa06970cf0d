// Stand-in for the AMap map model's "my location" style: takes the type; the stand-in map always draws a plain dot.
package com.amap.api.maps.model;

public class MyLocationStyle {

    public MyLocationStyle myLocationType(int type) {
        return this;
    }
}
