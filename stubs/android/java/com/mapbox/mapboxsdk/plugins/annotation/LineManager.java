// Stands in for the Mapbox Maps SDK 9, whose native renderer can't load here: same package, class
// and member names as the members the app calls, keeping what it is given and drawing nothing.
package com.mapbox.mapboxsdk.plugins.annotation;

import androidx.collection.LongSparseArray;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

/** Keeps the lines of a map by id. */
public class LineManager {
    private final LongSparseArray<Line> annotations = new LongSparseArray<>();
    private long currentId;

    public LineManager(MapView mapView, MapboxMap mapboxMap, Style style) {
    }

    public Line create(LineOptions options) {
        Line line = new Line(currentId++, options.latLngs, options.lineColor, options.lineWidth);
        annotations.put(line.getId(), line);
        return line;
    }

    public void delete(Line line) {
        annotations.remove(line.getId());
    }

    public LongSparseArray<Line> getAnnotations() {
        return annotations;
    }
}
