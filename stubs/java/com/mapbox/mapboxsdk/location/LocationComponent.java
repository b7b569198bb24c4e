// Stand-in for Mapbox's LocationComponent (com.mapbox.mapboxsdk.location): keeps activation, enabled state, render mode and the last location forced on it; the real SDK renders natively and can't run on the JVM.
package com.mapbox.mapboxsdk.location;

import android.location.Location;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public final class LocationComponent {

    private boolean activated;
    private boolean enabled;
    private int renderMode = 18;
    private Location lastLocation;

    public LocationComponent(MapboxMap mapboxMap) {
    }

    public void activateLocationComponent(LocationComponentActivationOptions options) {
        activated = options != null;
    }

    public boolean isLocationComponentActivated() {
        return activated;
    }

    public void setLocationComponentEnabled(boolean enabled) {
        if (!activated) {
            throw new IllegalStateException("The LocationComponent has to be activated with one of the LocationComponent#activateLocationComponent overloads before any other methods are invoked.");
        }
        this.enabled = enabled;
    }

    public boolean isLocationComponentEnabled() {
        return enabled;
    }

    /**
     * There is no activation check here. The SDK throws IllegalStateException if this is called
     * before activation.
     */
    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public void forceLocationUpdate(Location location) {
        lastLocation = location;
    }

    public Location getLastKnownLocation() {
        return enabled ? lastLocation : null;
    }
}
