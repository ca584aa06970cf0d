// Stand-in for the AMap trace SDK's track overlay. The trace correction service can't be had and the app never
// hands the overlay any points, so it only belongs to its map and its corrected distance stays 0 metres.
package com.amap.api.trace;

import com.amap.api.maps.AMap;

public class TraceOverlay {

    private int distance;

    public TraceOverlay(AMap map) {
    }

    public int getDistance() {
        return distance;
    }
}
