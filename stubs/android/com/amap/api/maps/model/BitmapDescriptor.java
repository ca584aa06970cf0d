// Stand-in for the AMap map model's image handle: just the drawable resource id it was made from.
package com.amap.api.maps.model;

public class BitmapDescriptor {

    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
