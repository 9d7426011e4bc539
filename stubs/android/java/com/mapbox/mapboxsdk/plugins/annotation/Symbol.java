// Stands in for the Mapbox Maps SDK 9, whose native renderer can't load here: same package, class
// and member names as the members the app calls, keeping what it is given and drawing nothing.
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.geometry.LatLng;

/** A point symbol (an icon at a position) of a SymbolManager. */
public class Symbol {
    private final long id;
    private final LatLng latLng;
    private String iconImage;
    private Float iconSize;

    Symbol(long id, LatLng latLng, String iconImage) {
        this.id = id;
        this.latLng = latLng;
        this.iconImage = iconImage;
    }

    public long getId() {
        return id;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getIconImage() {
        return iconImage;
    }

    public void setIconImage(String value) {
        iconImage = value;
    }

    public Float getIconSize() {
        return iconSize;
    }

    public void setIconSize(Float value) {
        iconSize = value;
    }
}
