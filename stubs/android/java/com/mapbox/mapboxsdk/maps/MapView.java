// Stands in for the Mapbox Maps SDK 9, whose native renderer can't load here: same package, class
// and member names as the members the app calls, keeping what it is given and drawing nothing.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The map's view: a plain FrameLayout holding one MapboxMap, which getMapAsync hands out on the main
 * thread. The lifecycle calls do nothing, except that after onDestroy no callback is delivered.
 */
public class MapView extends FrameLayout {
    private final MapboxMap mapboxMap;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnStyleImageMissingListener> styleImageMissingListeners = new CopyOnWriteArrayList<>();
    private boolean destroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mapboxMap = new MapboxMap(this);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        destroyed = true;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        runWhileAlive(() -> callback.onMapReady(mapboxMap));
    }

    /** Kept, but never called: nothing is laid out, so no icon is ever found missing. */
    public void addOnStyleImageMissingListener(OnStyleImageMissingListener listener) {
        styleImageMissingListeners.add(listener);
    }

    public void removeOnStyleImageMissingListener(OnStyleImageMissingListener listener) {
        styleImageMissingListeners.remove(listener);
    }

    /** Runs on the main thread later, as the renderer's callbacks do, unless destroyed by then. */
    void runWhileAlive(Runnable action) {
        mainHandler.post(() -> {
            if (!destroyed) action.run();
        });
    }

    public interface OnStyleImageMissingListener {
        void onStyleImageMissing(String id);
    }
}
