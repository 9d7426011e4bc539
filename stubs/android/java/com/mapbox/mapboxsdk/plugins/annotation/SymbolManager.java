// Stands in for the Mapbox Maps SDK 9, whose native renderer can't load here: same package, class
// and member names as the members the app calls, keeping what it is given and drawing nothing.
package com.mapbox.mapboxsdk.plugins.annotation;

import androidx.collection.LongSparseArray;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import java.util.ArrayList;
import java.util.List;

/** Keeps the symbols of a map by id. Nothing is drawn, so no click ever reaches the listeners. */
public class SymbolManager {
    private final LongSparseArray<Symbol> annotations = new LongSparseArray<>();
    private final List<OnSymbolClickListener> clickListeners = new ArrayList<>();
    private long currentId;
    private Boolean iconAllowOverlap;

    public SymbolManager(MapView mapView, MapboxMap mapboxMap, Style style) {
    }

    public Symbol create(SymbolOptions options) {
        Symbol symbol = new Symbol(currentId++, options.latLng, options.iconImage);
        annotations.put(symbol.getId(), symbol);
        return symbol;
    }

    /** The symbol's own fields are already changed; this keeps it if it is still on the map. */
    public void update(Symbol symbol) {
        if (annotations.containsKey(symbol.getId())) annotations.put(symbol.getId(), symbol);
    }

    public void delete(Symbol symbol) {
        annotations.remove(symbol.getId());
    }

    public LongSparseArray<Symbol> getAnnotations() {
        return annotations;
    }

    public void addClickListener(OnSymbolClickListener listener) {
        clickListeners.add(listener);
    }

    public Boolean getIconAllowOverlap() {
        return iconAllowOverlap;
    }

    public void setIconAllowOverlap(Boolean value) {
        iconAllowOverlap = value;
    }
}
