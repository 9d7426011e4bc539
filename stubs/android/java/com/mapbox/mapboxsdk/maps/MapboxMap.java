// Stands in for the Mapbox Maps SDK 9, whose native renderer can't load here: same package, class
// and member names as the members the app calls, keeping what it is given and drawing nothing.
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;

/** The map of one MapView: its camera, style, UI settings and projection. */
public final class MapboxMap {
    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection;
    private CameraPosition cameraPosition =
            new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(0).tilt(0).bearing(0).build();
    private Style style;
    private OnInfoWindowClickListener onInfoWindowClickListener;

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
        this.projection = new Projection(mapView, this);
    }

    /** Loads the style (later, on the main thread) and hands it to the callback. */
    public void setStyle(Style.Builder builder, Style.OnStyleLoaded callback) {
        style = null;
        Style loaded = new Style(builder.getUri());
        mapView.runWhileAlive(() -> {
            style = loaded;
            if (callback != null) callback.onStyleLoaded(loaded);
        });
    }

    /** The loaded style, or null while it loads. */
    public Style getStyle() {
        return style;
    }

    /** Jumps to the update's position; its unset parts keep the current values. */
    public final void moveCamera(CameraUpdate update) {
        CameraPosition next = update.getCameraPosition(this);
        if (next == null) return;
        CameraPosition now = cameraPosition;
        cameraPosition = new CameraPosition.Builder()
                .target(next.target != null ? next.target : now.target)
                .zoom(next.zoom >= 0 ? next.zoom : now.zoom)
                .tilt(next.tilt >= 0 ? next.tilt : now.tilt)
                .bearing(next.bearing >= 0 ? next.bearing : now.bearing)
                .build();
    }

    public final CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public OnInfoWindowClickListener getOnInfoWindowClickListener() {
        return onInfoWindowClickListener;
    }

    public interface OnInfoWindowClickListener {
        boolean onInfoWindowClick(Marker marker);
    }
}
