// Stand-in for the Mapbox annotation plugin's SymbolManager (com.mapbox.mapboxsdk.plugins.annotation): keeps the symbols and their positions in memory; the real SDK renders natively and can't run on the JVM.
package com.mapbox.mapboxsdk.plugins.annotation;

import androidx.collection.LongSparseArray;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

import java.util.List;

public class SymbolManager {

    private final LongSparseArray<Symbol> annotations = new LongSparseArray<>();
    private long currentId = 0;
    private Boolean iconAllowOverlap;
    private Boolean textAllowOverlap;

    public SymbolManager(MapView mapView, MapboxMap mapboxMap, Style style) {
        if (style == null || !style.isFullyLoaded()) {
            throw new RuntimeException("The style has to be non-null and fully loaded.");
        }
    }

    public Symbol create(SymbolOptions options) {
        Symbol symbol = options.build(currentId);
        annotations.put(symbol.getId(), symbol);
        currentId++;
        return symbol;
    }

    public void delete(Symbol annotation) {
        annotations.remove(annotation.getId());
    }

    public void delete(List<Symbol> annotationList) {
        for (Symbol annotation : annotationList) {
            annotations.remove(annotation.getId());
        }
    }

    public void deleteAll() {
        annotations.clear();
    }

    /**
     * Only re-stores a symbol it already holds. The plugin also redraws the map with the changes.
     */
    public void update(Symbol annotation) {
        if (annotations.containsValue(annotation)) {
            annotations.put(annotation.getId(), annotation);
        }
    }

    public LongSparseArray<Symbol> getAnnotations() {
        return annotations;
    }

    public void setIconAllowOverlap(Boolean value) {
        iconAllowOverlap = value;
    }

    public Boolean getIconAllowOverlap() {
        return iconAllowOverlap;
    }

    public void setTextAllowOverlap(Boolean value) {
        textAllowOverlap = value;
    }

    public Boolean getTextAllowOverlap() {
        return textAllowOverlap;
    }
}
