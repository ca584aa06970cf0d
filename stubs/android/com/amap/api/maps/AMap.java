// Stand-in for the AMap 3D map controller. The map is a renderer, so this plain stand-in only keeps what the
// app hands it: the location source (activated by setMyLocationEnabled(true), the only place RunActivity starts
// locating), the camera's zoom and centre, the last "my location" fix and the polylines, which MapView draws
// flat around the camera centre on a plain background. There are no tiles. getMapScreenShot hands back, on
// the main thread, a Bitmap drawn from the view.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Polyline> polylines = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private Location myLocation;
    private float zoom = 10;
    private LatLng target;

    private final LocationSource.OnLocationChangedListener myLocationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                    if (target == null) {
                        target = new LatLng(location.getLatitude(), location.getLongitude());
                    }
                    view.invalidate();
                }
            };

    AMap(MapView view) {
        this.view = view;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                locationSource.activate(myLocationListener);
            } else {
                locationSource.deactivate();
            }
        }
    }

    /**
     * The style is ignored here: draw always paints the same blue dot, while AMap applies the
     * given style.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void moveCamera(CameraUpdate update) {
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        if (update.target != null) {
            target = update.target;
        }
        view.invalidate();
    }

    public void clear(boolean isKeepMyLocationOverlay) {
        polylines.clear();
        if (!isKeepMyLocationOverlay) {
            myLocation = null;
        }
        view.invalidate();
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylines, options);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                        Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                listener.onMapScreenShot(bitmap);
            }
        });
    }

    /** Draws the overlays for MapView: a flat projection around the camera centre at the camera's zoom. */
    void draw(Canvas canvas, int width, int height) {
        if (target == null) {
            return;
        }
        // 256 pixels span the whole world at zoom 0, doubling at each zoom level.
        float scale = (float) (256 * Math.pow(2, zoom) / 360);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (Polyline line : polylines) {
            if (!line.isVisible()) {
                continue;
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            List<LatLng> points = line.getPoints();
            for (int i = 1; i < points.size(); i++) {
                LatLng a = points.get(i - 1);
                LatLng b = points.get(i);
                canvas.drawLine(x(a.longitude, width, scale), y(a.latitude, height, scale),
                        x(b.longitude, width, scale), y(b.latitude, height, scale), paint);
            }
        }
        if (myLocationEnabled && myLocation != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF1E88E5);
            canvas.drawCircle(x(myLocation.getLongitude(), width, scale), y(myLocation.getLatitude(), height, scale),
                    12, paint);
        }
    }

    private float x(double longitude, int width, float scale) {
        return (float) (width / 2f + (longitude - target.longitude) * scale);
    }

    private float y(double latitude, int height, float scale) {
        return (float) (height / 2f - (latitude - target.latitude) * scale);
    }
}
