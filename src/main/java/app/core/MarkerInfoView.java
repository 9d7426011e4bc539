/*
 * Places an inflated info-window view over a marker on a Mapbox map, holding map, marker and view
 * through weak references that methods re-read before use. After layout, onGlobalLayout turns the
 * measured height into yOffset and calls updatePosition, which projects the marker to screen
 * coordinates and moves the view there. A click forwards the marker to the map's info window click
 * listener, then detaches the view.
 */
package app.core;

import android.graphics.PointF;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.annotations.BubbleLayout;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.weltatix.client.R;

import java.lang.ref.WeakReference;

@Deprecated
public final class MarkerInfoView implements View.OnClickListener, View.OnLongClickListener,
        ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Added to the negative height in onGlobalLayout, so a larger margin lowers the view toward
     * the anchor.
     */
    public float bottomMargin;
    @Nullable
    private final ViewTreeObserver.OnGlobalLayoutListener layoutCallback = this;
    @LayoutRes
    public int layoutResId = R.layout.marker_info_window;
    public WeakReference<MapboxMap> map;
    public WeakReference<Marker> marker;
    public float verticalOffset;
    public float offsetX;
    public PointF anchorPoint;
    public WeakReference<View> view;
    public boolean attached;
    public float yOffset;

    @Override
    public final void onGlobalLayout() {
        View layout = this.view.get();
        if (layout != null) {
            // Unregisters so the measurement runs once; below API 16 only the older method name
            // exists.
            if (Build.VERSION.SDK_INT >= 16) {
                layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            // E.g. height 120 and margin 10 give -110, putting the view's top 110 px above the
            // anchor.
            this.yOffset = (-((float) layout.getMeasuredHeight())) + this.bottomMargin;
            updatePosition();
        }
    }

    @Override
    public final void onClick(View v) {
        if (this.map.get() != null) {
            MapboxMap map = this.map.get();
            Marker marker = this.marker.get();
            if (!(marker == null || map == null)) {
                MapboxMap.OnInfoWindowClickListener listener = map.getOnInfoWindowClickListener();
                if (listener != null) {
                    listener.onInfoWindowClick(marker);
                }
            }
            detach();
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        // Returning true consumes the long press so it is not also delivered as a click.
        this.map.get();
        return true;
    }

    /**
     * Acts only while attached and the map is reachable: removes the view from its parent and
     * empties the marker reference, so updatePosition then does nothing.
     */
    @NonNull
    public final MarkerInfoView detach() {
        MapboxMap map = this.map.get();
        if (this.attached && map != null) {
            this.attached = false;
            View viewGroup = this.view.get();
            if (!(viewGroup == null || viewGroup.getParent() == null)) {
                ((ViewGroup) viewGroup.getParent()).removeView(viewGroup);
            }
            if (this.marker != null) {
                this.marker.get();
            }
            this.marker = new WeakReference<>(null);
        }
        return this;
    }

    public final void updatePosition() {
        MapboxMap map = this.map.get();
        Marker marker = this.marker.get();
        View view = this.view.get();
        if (map != null && marker != null && view != null) {
            this.anchorPoint = map.getProjection().toScreenLocation(marker.getPosition());
            // BubbleLayout views shift by offsetX; others are centred, e.g. anchor x 300 and width
            // 200 give x 200, with odd widths halved by integer division.
            if (view instanceof BubbleLayout) {
                view.setX(this.anchorPoint.x + this.offsetX);
            } else {
                view.setX(this.anchorPoint.x - ((float) (view.getMeasuredWidth() / 2)));
            }
            view.setY(this.anchorPoint.y + this.yOffset);
        }
    }

    /**
     * Inflates with mapView as parent for layout params but does not attach the view to it.
     */
    public MarkerInfoView(MapView mapView, MapboxMap map) {
        bind(LayoutInflater.from(mapView.getContext()).inflate(R.layout.marker_info_window, mapView, false), map);
    }

    /**
     * Resets attached and replaces the map and view references; the marker reference is left as
     * is.
     */
    public final void bind(@NonNull View view, MapboxMap map) {
        this.map = new WeakReference<>(map);
        this.attached = false;
        this.view = new WeakReference<>(view);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }
}
