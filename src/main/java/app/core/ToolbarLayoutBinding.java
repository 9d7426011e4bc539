/*
 * Concrete binding for the map-view layout: it casts the mapped app bar, toolbar and map view into
 * the base class and holds the presenter variable. No view reads the presenter. setModel and
 * setVariable only store it, and executeBindings just clears the flags, so a rebind changes no
 * view.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.appbar.AppBarLayout;
import com.mapbox.mapboxsdk.maps.MapView;
import com.weltatix.client.R;

public final class ToolbarLayoutBinding extends AppBarBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Index map: root 0, app bar 1, toolbar 2, map view 3. The constructor depends
    // on these indices.
    sViewsWithIds.put(R.id.app_bar, 1);
    sViewsWithIds.put(R.id.toolbar, 2);
    sViewsWithIds.put(R.id.toolbar_content, 3);
  }

  @NonNull
  private final LinearLayout rootLayout;

  private long dirtyFlags = -1L;

  public ToolbarLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root plus the three id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }
  private ToolbarLayoutBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, (AppBarLayout) bindings[1]
        , (MapView) bindings[3]
        , (Toolbar) bindings[2]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Sets 0x2 and requests a rebind; the resulting pass only resets dirtyFlags to 0, after
        // which hasPendingBindings returns false.
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 31 is the model variable id; the value is stored without notifyPropertyChanged or a rebind
    // request.
    if (31 == variableId) {
      this.model = (ProductHistoryPresenter) variable;
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setModel(@Nullable ProductHistoryPresenter Model) {
    // Stores the presenter only; dirtyFlags stays unchanged.
    this.model = Model;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldChangeId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
