package map;

import geo.LatLng2;

/**
 * Map view operations: readiness, camera position, clearing and the location permission request.
 */
public interface MapController {

    boolean isReady();

    LatLng2 getCenter();

    void moveCamera(LatLng2 center, int zoom);

    void moveCameraTo(LatLng2 center);

    void clearMap();

    void requestLocationPermission();
}
