// Stand-in for the AMap map model's image handle, made from a drawable resource id (the stand-in map draws no textures).
package com.amap.api.maps.model;

public class BitmapDescriptor {

    BitmapDescriptor(int resId) {
    }
}
