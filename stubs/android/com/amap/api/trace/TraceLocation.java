// Stand-in for the AMap trace SDK's track point: position, speed, bearing and time of one fix
// (built by the app's MapUtil.parseTraceLocation; no trace correction service is contacted).
package com.amap.api.trace;

public class TraceLocation {

    /**
     * The values are dropped here, while the real class keeps them.
     */
    public TraceLocation(double latitude, double longitude, float speed, float bearing, long time) {
    }
}
