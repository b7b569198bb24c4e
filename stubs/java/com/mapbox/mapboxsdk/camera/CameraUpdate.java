// Stand-in for Mapbox's CameraUpdate (com.mapbox.mapboxsdk.camera): turns the current camera into the next one; the real SDK renders natively and can't run on the JVM.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate {

    CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
