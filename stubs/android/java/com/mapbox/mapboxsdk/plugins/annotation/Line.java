// Stands in for the Mapbox Maps SDK 9, whose native renderer can't load here: same package, class
// and member names as the members the app calls, keeping what it is given and drawing nothing.
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.geometry.LatLng;
import java.util.List;

/** A polyline of a LineManager. */
public class Line {
    private final long id;
    private final List<LatLng> latLngs;
    private final String lineColor;
    private final Float lineWidth;

    Line(long id, List<LatLng> latLngs, String lineColor, Float lineWidth) {
        this.id = id;
        this.latLngs = latLngs;
        this.lineColor = lineColor;
        this.lineWidth = lineWidth;
    }

    public long getId() {
        return id;
    }

    public List<LatLng> getLatLngs() {
        return latLngs;
    }

    public String getLineColor() {
        return lineColor;
    }

    public Float getLineWidth() {
        return lineWidth;
    }
}
