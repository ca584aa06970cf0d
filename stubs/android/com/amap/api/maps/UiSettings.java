// Stand-in for the AMap 3D map's UI settings: takes the "locate me" button flag; the stand-in map draws no button.
package com.amap.api.maps;

public class UiSettings {

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
