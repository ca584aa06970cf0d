package com.qualarex.ssoctrun.utils;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.trace.TraceLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the text RunActivity writes for a fix, "lat,lng,provider,time,speed,bearing", back into a
 * location; a path is such fixes each ended by ";".
 */
public class MapUtil {

    /**
     * @return the fix, or null when the text is empty or has fewer than the six fields
     */
    public static AMapLocation parseLocation(String latLonStr) {
        if (TextUtils.isEmpty(latLonStr)) {
            return null;
        }
        // Field order must match what RunActivity writes: lat, lng, provider, time in ms, speed,
        // bearing. Fields past the sixth are ignored.
        String[] fields = latLonStr.split(",");
        if (fields.length < 6) {
            return null;
        }
        AMapLocation location = new AMapLocation(fields[2]);
        // A non-numeric field throws NumberFormatException. Only a missing field or empty text
        // yields null.
        location.setLatitude(Double.parseDouble(fields[0]));
        location.setLongitude(Double.parseDouble(fields[1]));
        location.setTime(Long.parseLong(fields[3]));
        location.setSpeed(Float.parseFloat(fields[4]));
        location.setBearing(Float.parseFloat(fields[5]));
        return location;
    }

    /**
     * @return the path's fixes in order; empty for empty text
     */
    public static List<AMapLocation> parseLocations(String latLonStr) {
        List<AMapLocation> locations = new ArrayList<>();
        if (TextUtils.isEmpty(latLonStr)) {
            return locations;
        }
        // split drops trailing empty pieces, so the final ";" adds nothing. Empty or short pieces
        // in between are skipped by the null check.
        for (String point : latLonStr.split(";")) {
            AMapLocation location = parseLocation(point);
            if (location != null) {
                locations.add(location);
            }
        }
        return locations;
    }

    public static TraceLocation parseTraceLocation(AMapLocation location) {
        // The fix's millisecond time and speed pass through unchanged.
        return new TraceLocation(location.getLatitude(), location.getLongitude(), location.getSpeed(),
                location.getBearing(), location.getTime());
    }
}
