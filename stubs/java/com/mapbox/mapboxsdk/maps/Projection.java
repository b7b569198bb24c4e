// Stand-in for Mapbox's Projection (com.mapbox.mapboxsdk.maps): screen pixels to lat/lng in Web Mercator around the camera; the real SDK renders natively and can't run on the JVM.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class Projection {

    private final MapboxMap map;
    private final MapView mapView;

    Projection(MapboxMap map, MapView mapView) {
        this.map = map;
        this.mapView = mapView;
    }

    /**
     * Ignores bearing, tilt and padding, which the SDK's projection applies.
     */
    public LatLng fromScreenLocation(PointF point) {
        CameraPosition camera = map.getCameraPosition();
        double cx = MapboxMap.lngToX(camera.target.getLongitude(), camera.zoom);
        double cy = MapboxMap.latToY(camera.target.getLatitude(), camera.zoom);
        double x = cx + point.x - mapView.getWidth() / 2.0;
        double y = cy + point.y - mapView.getHeight() / 2.0;
        return new LatLng(MapboxMap.yToLat(y, camera.zoom), MapboxMap.xToLng(x, camera.zoom));
    }

    public PointF toScreenLocation(LatLng location) {
        CameraPosition camera = map.getCameraPosition();
        double cx = MapboxMap.lngToX(camera.target.getLongitude(), camera.zoom);
        double cy = MapboxMap.latToY(camera.target.getLatitude(), camera.zoom);
        double x = MapboxMap.lngToX(location.getLongitude(), camera.zoom) - cx + mapView.getWidth() / 2.0;
        double y = MapboxMap.latToY(location.getLatitude(), camera.zoom) - cy + mapView.getHeight() / 2.0;
        return new PointF((float) x, (float) y);
    }
}
