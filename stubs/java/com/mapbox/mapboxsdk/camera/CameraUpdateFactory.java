// Stand-in for Mapbox's CameraUpdateFactory (com.mapbox.mapboxsdk.camera): camera updates computed from the current camera; the real SDK renders natively and can't run on the JVM.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
                CameraPosition current = mapboxMap.getCameraPosition();
                CameraPosition.Builder builder = new CameraPosition.Builder(current);
                if (cameraPosition.target != null) builder.target(cameraPosition.target);
                if (cameraPosition.zoom >= 0) builder.zoom(cameraPosition.zoom);
                if (cameraPosition.tilt >= 0) builder.tilt(cameraPosition.tilt);
                if (cameraPosition.bearing >= 0) builder.bearing(cameraPosition.bearing);
                return builder.build();
            }
        };
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return newCameraPosition(new CameraPosition.Builder().target(latLng).build());
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, double zoom) {
        return newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(zoom).build());
    }

    public static CameraUpdate zoomTo(final double zoom) {
        return newCameraPosition(new CameraPosition.Builder().zoom(zoom).build());
    }

    public static CameraUpdate zoomBy(final double amount) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
                CameraPosition current = mapboxMap.getCameraPosition();
                return new CameraPosition.Builder(current).zoom(current.zoom + amount).build();
            }
        };
    }

    public static CameraUpdate paddingTo(final double left, final double top, final double right, final double bottom) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
                return new CameraPosition.Builder(mapboxMap.getCameraPosition()).padding(left, top, right, bottom).build();
            }
        };
    }

    public static CameraUpdate newLatLngPadding(final LatLng latLng, final double left, final double top, final double right, final double bottom) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
                return new CameraPosition.Builder(mapboxMap.getCameraPosition()).target(latLng)
                        .padding(left, top, right, bottom).build();
            }
        };
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return newLatLngBounds(bounds, padding, padding, padding, padding);
    }

    /** Centers the bounds and picks the largest zoom at which they fit inside the padded map. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int paddingLeft, final int paddingTop,
                                               final int paddingRight, final int paddingBottom) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
                CameraPosition current = mapboxMap.getCameraPosition();
                double zoom = current.zoom;
                float width = mapboxMap.getUiSettings().getWidth() - paddingLeft - paddingRight;
                float height = mapboxMap.getUiSettings().getHeight() - paddingTop - paddingBottom;
                if (width > 0 && height > 0) {
                    double west = MapboxMap.lngToX(bounds.getLonWest(), 0);
                    double east = MapboxMap.lngToX(bounds.getLonEast(), 0);
                    double north = MapboxMap.latToY(bounds.getLatNorth(), 0);
                    double south = MapboxMap.latToY(bounds.getLatSouth(), 0);
                    double spanX = Math.max(east - west, 1e-9);
                    double spanY = Math.max(south - north, 1e-9);
                    // The SDK asks the native map for this camera. Here the zoom comes from the
                    // zoom-0 coordinates of MapboxMap.lngToX and latToY.
                    zoom = Math.min(Math.log(width / spanX) / Math.log(2), Math.log(height / spanY) / Math.log(2));
                }
                return new CameraPosition.Builder(current).target(bounds.getCenter()).zoom(zoom).build();
            }
        };
    }
}
