// Stand-in for Mapbox's OnMapReadyCallback (com.mapbox.mapboxsdk.maps); the real SDK renders natively and can't run on the JVM.
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {

    void onMapReady(MapboxMap mapboxMap);
}
