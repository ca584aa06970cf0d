// Stand-in for the AMap map model's image factory: wraps a drawable resource id (the stand-in map draws no textures).
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
