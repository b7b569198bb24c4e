package geo;

import android.animation.ValueAnimator;
import android.os.Handler;

/**
 * Keeps its pending move task and running animator, so that a new move or reset can stop the old
 * one.
 */
public class MapMarker extends AnimatedPoint {

    public Handler handler;
    public Runnable moveTask;
    public ValueAnimator animator;
    public boolean rotationSet;

    public MapMarker(String serviceType, double latitude, double longitude) {
        this(serviceType, latitude, longitude, 0f);
    }

    public MapMarker(String serviceType, double latitude, double longitude, float rotation) {
        super(serviceType, latitude, longitude);
        this.anchor = "center";
        this.rotation = rotation;
    }

    public Object getSymbol() {
        return mapObject;
    }

    public void setPosition(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Linear interpolation, with longitude taking the short way across ±180. From 170 to -170 the
     * delta -340 becomes 20, so fraction 0.5 gives 180. Results are not wrapped, so fraction 1
     * gives 190.
     */
    public LatLng2 interpolate(float fraction, double fromLat, double fromLng, double toLat, double toLng) {
        double lat = (toLat - fromLat) * fraction + fromLat;
        double lngDelta = toLng - fromLng;
        if (Math.abs(lngDelta) > 180) {
            lngDelta -= Math.signum(lngDelta) * 360;
        }
        double lng = lngDelta * fraction + fromLng;
        return new LatLng2(lat, lng);
    }

    /**
     * Update listeners are removed before cancel, so no further position update reaches the map.
     * Forgets the native object.
     */
    public void reset() {
        if (handler != null && moveTask != null) {
            handler.removeCallbacks(moveTask);
        }
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        handler = null;
        moveTask = null;
        animator = null;
        mapObject = null;
    }
}
