// Stand-in for the Mapbox annotation plugin's SymbolOptions (com.mapbox.mapboxsdk.plugins.annotation); the real SDK renders natively and can't run on the JVM.
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class SymbolOptions {

    private LatLng latLng;
    private String iconImage;
    private String iconAnchor;
    private Float iconSize;
    private Float iconRotate;

    public SymbolOptions withLatLng(LatLng latLng) {
        this.latLng = latLng;
        return this;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public SymbolOptions withIconImage(String iconImage) {
        this.iconImage = iconImage;
        return this;
    }

    public String getIconImage() {
        return iconImage;
    }

    public SymbolOptions withIconAnchor(String iconAnchor) {
        this.iconAnchor = iconAnchor;
        return this;
    }

    public String getIconAnchor() {
        return iconAnchor;
    }

    public SymbolOptions withIconSize(Float iconSize) {
        this.iconSize = iconSize;
        return this;
    }

    public Float getIconSize() {
        return iconSize;
    }

    public SymbolOptions withIconRotate(Float iconRotate) {
        this.iconRotate = iconRotate;
        return this;
    }

    public Float getIconRotate() {
        return iconRotate;
    }

    Symbol build(long id) {
        if (latLng == null) {
            throw new RuntimeException("geometry field is required");
        }
        Symbol symbol = new Symbol(id, latLng);
        symbol.setIconImage(iconImage);
        symbol.setIconAnchor(iconAnchor);
        symbol.setIconSize(iconSize);
        symbol.setIconRotation(iconRotate);
        return symbol;
    }
}
