// Stand-in for the AMap trace SDK's track point: position, speed, bearing and time of one fix
// (built by the app's MapUtil.parseTraceLocation; no trace correction service is contacted).
package com.amap.api.trace;

public class TraceLocation {

    private final double latitude;
    private final double longitude;
    private final float speed;
    private final float bearing;
    private final long time;

    public TraceLocation(double latitude, double longitude, float speed, float bearing, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.bearing = bearing;
        this.time = time;
    }
}
