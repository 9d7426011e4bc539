/*
 * Single-method contract computing a CameraPosition from a MapboxMap, which may be null.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate {
    @Nullable
    CameraPosition toCameraPosition(@NonNull MapboxMap mapboxMap);
}
