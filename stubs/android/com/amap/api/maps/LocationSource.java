// Stand-in for the AMap 3D map's location source interface: the map calls activate(listener) when it starts
// showing "my location" (see AMap.setMyLocationEnabled) and deactivate() when it stops.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
