/*
 * Shows or hides the container according to a nullable Boolean named enabled. setEnabled and
 * invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings clears the bits and
 * applies VISIBLE or GONE to the container, and never touches webView. No observable fields are
 * registered, so onFieldChange always returns false.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.weltatix.client.R;

/**
 * Concrete binding for layout_web_view. Its one variable, enabled, decides whether the container is
 * visible.
 */
public final class WebPanelBinding extends WebViewBinding {
  /**
   * Slot 1 is the container and slot 2 is webView. Slot 0 is the root layout, and all three fit in
   * the 3-slot array passed to mapBindings.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.container, 1);
    sViewsWithIds.put(R.id.webView, 2);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  // 0x1: enabled changed, 0x2: full rebind
  private long mDirtyFlags = -1L;

  public WebPanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private WebPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (View) bindings[1], (WebView) bindings[2]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Replaces the all-ones starting flags with 0x2 and schedules a pass. With enabled still null,
    // that pass hides the container.
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // 0x2 passes the 0x3 test, so visibility is recomputed from the current value.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // 18 matches the id notified in setEnabled. Other ids return false, and a non-Boolean value
    // fails the cast.
    if (18 == variableId) {
      setEnabled((Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setEnabled(@Nullable Boolean enabled) {
    // Stored before the bit is set, so the scheduled pass reads the new value.
    this.enabled = enabled;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(18);
    super.requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The parent was given zero observable fields, so no local id can reach this method.
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and clear under the lock, so a setEnabled call during the pass sets a fresh bit.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Boolean enabled = this.enabled;
    int containerVisibility = 0;

    if ((dirtyFlags & 0x3L) != 0) {
      // safeUnbox turns null into false. Example: enabled null gives false, and the container
      // becomes GONE.
      boolean isEnabled = ViewDataBinding.safeUnbox(enabled);
      if ((dirtyFlags & 0x3L) != 0) {
        if(isEnabled) {
              dirtyFlags |= 0x8L;
        }
        else {
              dirtyFlags |= 0x4L;
        }
      }

        // The container is shown only while enabled
        containerVisibility = ((isEnabled) ? (View.VISIBLE) : (View.GONE));
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // Runs for either bit in 0x3, so setEnabled and a full rebind both update visibility.
      this.container.setVisibility(containerVisibility);
    }
  }
}
