/*
 * Maps the bindable visible flag onto the divider view's visibility. setVisible marks bit 0x1 and
 * requests a rebind. executeBindings takes and clears the flags under the lock, and when bit 0x1
 * or invalidate-all 0x2 is set it unboxes visible and either shows the divider or sets it to GONE.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.weltatix.client.R;

public final class SupportChatBindingImpl extends SupportChatBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.divider_view, 1);
    sViewsWithIds.put(R.id.content_layout, 2);
    sViewsWithIds.put(R.id.support_chat_back, 3);
    // These four views plus the root at index 0 make the five slots passed to mapBindings.
    sViewsWithIds.put(R.id.include_binding, 4);
  }

  @NonNull
  private final ConstraintLayout rootLayout3;

  private long dirtyFlags = -1L;

  public SupportChatBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }
  private SupportChatBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Order follows the base constructor: imageView (3), rootLayout (2), dividerView (1),
    // webView (4).
    super(bindingComponent, root, (ImageView) bindings[3]
        , (ConstraintLayout) bindings[2]
        , (View) bindings[1]
        , (android.webkit.WebView) bindings[4]
        );
    this.rootLayout3 = (ConstraintLayout) bindings[0];
    this.rootLayout3.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Assigning 0x2 makes the first pass run even if setVisible is never called, so the
        // divider starts GONE because null unboxes to false.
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
    // 18 matches the id that setVisible passes to notifyPropertyChanged; other ids return false.
    if (18 == variableId) {
      setVisible((Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setVisible(@Nullable Boolean Visible) {
    this.visible = Visible;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(18);
    super.requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldChangeId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    int androidViewViewGONEVisible = 0;

    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.Boolean visible = this.visible;

    if ((dirtyFlags & 0x3L) != 0) {
      // safeUnbox turns null into false, so a null visible hides the divider.
      boolean visibleUnboxed = ViewDataBinding.safeUnbox(visible);
      if ((dirtyFlags & 0x3L) != 0) {
        if (visibleUnboxed) {
          // Bits 0x8 and 0x4 record the chosen branch in the local copy only, following the flag
          // mapping; the field was already cleared.
          dirtyFlags |= 0x8L;
        } else {
          dirtyFlags |= 0x4L;
        }
      }
      // GONE rather than INVISIBLE, so the hidden divider takes no layout space. Example:
      // setVisible(true) sets 0x1, 0x1 & 0x3 is nonzero, and the divider becomes VISIBLE.
      androidViewViewGONEVisible = visibleUnboxed ? View.VISIBLE : View.GONE;
    }
    if ((dirtyFlags & 0x3L) != 0) {
      this.dividerView.setVisibility(androidViewViewGONEVisible);
    }
  }
  /* flag mapping
      flag 0 (0x1L): visible
      flag 1 (0x2L): invalidate all
      flag 2 (0x4L): visible is false
      flag 3 (0x8L): visible is true
    flag mapping end*/
}
