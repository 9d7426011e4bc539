/*
 * Holds typed handles for a layout with an app bar, a toolbar and a map view, plus one bindable
 * presenter whose setter a subclass supplies. Callers get an instance through inflate, which
 * creates the concrete binding from the map-view layout resource.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.mapbox.mapboxsdk.maps.MapView;
import com.weltatix.client.R;

/**
 * Abstract binding for an app bar layout with a toolbar and a map view. model is
 * its only bindable variable.
 */
public abstract class AppBarBinding extends ViewDataBinding {
  @Bindable
  protected ProductHistoryPresenter model;

  @NonNull
  private AppBarLayout appBar;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final Toolbar toolbar;

  protected AppBarBinding(Object component, View root, AppBarLayout appBar,
      MapView mapView, Toolbar toolbar) {
    // The trailing 0 means the binding tracks zero observable-field slots.
    super(component, root, 0);
    this.appBar = appBar;
    this.mapView = mapView;
    this.toolbar = toolbar;
  }

  public abstract void setModel(@Nullable ProductHistoryPresenter model);

  @NonNull
  public static AppBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container) {
    // attachToParent is false, so the root is not added to container; container only supplies
    // layout params, and the caller must add the returned root itself.
    return ViewDataBinding.<AppBarBinding>inflateInternal(inflater, R.layout.layout_map_view, container, false,
        DataBindingUtil.getDefaultComponent());
  }
}
