package listener;

import android.graphics.Bitmap;

import java.util.List;

import geo.AnimatedPoint;
import geo.LatLng2;
import geo.MapMarker;

/**
 * Map operations for marker and camera code. The default methods only alias abstract ones, so
 * implementers need not override them.
 */
public interface MarkerAnimationListener {

    void removeMarker(MapMarker marker);

    void setMarkerPosition(MapMarker marker, double lat, double lng);

    void animateMarker(MapMarker marker, double lat, double lng, float rotation);

    void setMarkerRotation(MapMarker marker, float rotation);

    boolean isMapReady();

    float getZoom();

    LatLng2 getCenter();

    void setMapPadding(int left, int top, int right, int bottom);

    void scrollBy(int x, int y);

    void moveCamera(LatLng2 center, int zoom);

    void setCenter(LatLng2 center);

    void removeAnnotation(Object mapObject);

    void zoomToFit(List<LatLng2> points, int paddingTop, int paddingBottom);

    AnimatedPoint addMarker(AnimatedPoint point, int drawableRes);

    AnimatedPoint addBitmapMarker(AnimatedPoint point, Bitmap bitmap);

    void setLocationEnabled(boolean enabled);

    void zoomToFit();

    void resetMap();

    void clearRoute();

    default void moveMarker(MapMarker marker, double lat, double lng) {
        setMarkerPosition(marker, lat, lng);
    }

    default void setMarkerBearing(MapMarker marker, float rotation) {
        setMarkerRotation(marker, rotation);
    }

    default void rotateMarker(MapMarker marker, float rotation) {
        setMarkerRotation(marker, rotation);
    }

    /**
     * refresh does nothing beyond resetMap unless overridden.
     */
    default void refresh() {
        resetMap();
    }

    default void removeOverlay(MapMarker marker) {
        removeMarker(marker);
    }

    default void removeMapObject(Object mapObject) {
        removeAnnotation(mapObject);
    }

    /**
     * animateCamera doesn't animate on its own; it just calls moveCamera.
     */
    default void animateCamera(LatLng2 center, int zoom) {
        moveCamera(center, zoom);
    }

    /**
     * The one-argument overload calls setCenter, not the two-argument moveCamera.
     */
    default void moveCamera(LatLng2 center) {
        setCenter(center);
    }

    default void setPadding(int left, int top, int right, int bottom) {
        setMapPadding(left, top, right, bottom);
    }

    /**
     * showRoute only zooms to fit the points and draws nothing by default.
     */
    default void showRoute(List<LatLng2> points, int paddingTop, int paddingBottom) {
        zoomToFit(points, paddingTop, paddingBottom);
    }

    /**
     * Returns the map center, not a device location, unless overridden.
     */
    default LatLng2 getCurrentLocation() {
        return getCenter();
    }
}
