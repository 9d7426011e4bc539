// Stands in for the Mapbox Maps SDK 9, whose native renderer can't load here: same package, class
// and member names as the members the app calls, keeping what it is given and drawing nothing.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

/** A marker of the older annotation API, at a position. */
public class Marker {
    private final LatLng position;

    Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
