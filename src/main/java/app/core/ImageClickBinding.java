/*
 * Concrete binding that forwards a bindable click listener to the layout's root RelativeLayout.
 * Setting the listener marks bit 0x1 and schedules a rebind. executeBindings then copies and
 * clears the flags under the lock and attaches the listener to the root whenever bit 0x1 or the
 * invalidate-all bit 0x2 is set.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.weltatix.client.R;

public final class ImageClickBinding extends ClickableImageBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // image_view lands at index 1 of the bindings array; index 0 is the root.
    sViewsWithIds.put(R.id.image_view, 1);
  }

  @NonNull
  private final RelativeLayout rootLayout;

  private long dirtyFlags = -1L;

  public ImageClickBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the view tree into a two-slot array holding the root and the image view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }
  private ImageClickBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, (ImageView) bindings[1]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Replaces the flags with 0x2 instead of ORing into them, so the next pass rebinds
        // everything; the -1 initial value is overwritten here during construction.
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
    // 24 is the variable id for clickListener, the same one setClickListener passes to
    // notifyPropertyChanged; any other id returns false so the caller knows this binding does not
    // own it.
    if (24 == variableId) {
      setClickListener((android.view.View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
    this.clickListener = ClickListener;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(24);
    super.requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldChangeId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    android.view.View.OnClickListener clickListener = this.clickListener;

    // Mask 0x3 combines the listener bit and invalidate-all. Example: the first pass after
    // construction has 0x2, so the root gets the current listener, which is null if
    // setClickListener was never called.
    if ((dirtyFlags & 0x3L) != 0) {
        this.rootLayout.setOnClickListener(clickListener);
    }
  }
  /* flag mapping
      flag 0 (0x1L): clickListener
      flag 1 (0x2L): invalidate all
    flag mapping end*/
}
