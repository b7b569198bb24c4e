// Stand-in for the Mapbox annotation plugin's Symbol (com.mapbox.mapboxsdk.plugins.annotation): a marker's position, icon and rotation; the real SDK renders natively and can't run on the JVM.
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class Symbol {

    private final long id;
    private LatLng latLng;
    private String iconImage;
    private String iconAnchor;
    private Float iconSize;
    private Float iconRotation;

    Symbol(long id, LatLng latLng) {
        this.id = id;
        this.latLng = latLng;
    }

    public long getId() {
        return id;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public String getIconImage() {
        return iconImage;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

    public String getIconAnchor() {
        return iconAnchor;
    }

    public void setIconAnchor(String iconAnchor) {
        this.iconAnchor = iconAnchor;
    }

    public Float getIconSize() {
        return iconSize;
    }

    public void setIconSize(Float iconSize) {
        this.iconSize = iconSize;
    }

    public Float getIconRotation() {
        return iconRotation;
    }

    public void setIconRotation(Float iconRotation) {
        this.iconRotation = iconRotation;
    }

    @Override
    public String toString() {
        return "Symbol{id=" + id + ", latLng=" + latLng + ", iconImage=" + iconImage + "}";
    }
}
