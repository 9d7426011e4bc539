// Stands in for the Mapbox Maps SDK 9, whose native renderer can't load here: same package, class
// and member names as the members the app calls, keeping what it is given and drawing nothing.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Places a position on the view by Web Mercator at the camera's zoom, with the camera target at
 * the view's centre (512 px tiles, scaled by the screen density). Tilt and bearing are left out.
 */
public class Projection {
    private static final double TILE_SIZE = 512;

    private final MapView mapView;
    private final MapboxMap mapboxMap;

    Projection(MapView mapView, MapboxMap mapboxMap) {
        this.mapView = mapView;
        this.mapboxMap = mapboxMap;
    }

    public PointF toScreenLocation(LatLng location) {
        CameraPosition camera = mapboxMap.getCameraPosition();
        double scale = TILE_SIZE * Math.pow(2, camera.zoom)
                * mapView.getResources().getDisplayMetrics().density;
        double[] point = mercator(location);
        double[] centre = mercator(camera.target);
        return new PointF(
                (float) (mapView.getWidth() / 2.0 + (point[0] - centre[0]) * scale),
                (float) (mapView.getHeight() / 2.0 + (point[1] - centre[1]) * scale));
    }

    /** The position on the unit square of the Web Mercator world. */
    private static double[] mercator(LatLng position) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, position.getLatitude()))));
        return new double[]{
                (position.getLongitude() + 180) / 360,
                0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)};
    }
}
