/*
 * Pushes a ProductInfoViewModel's seven ObservableFields and a LinearLayoutManager into the
 * product info views. Setters and observable callbacks only OR bits into dirtyFlags under the lock
 * and request a rebind. executeBindings later snapshots and clears the flags, re-reads and
 * re-registers each affected ObservableField, then updates the matching views. Registration slots
 * 0 to 6 tie each field to its bit, so onFieldChange can turn a slot number back into a dirty bit.
 * Replacing the model sets 0x100, which re-reads every field and re-registers against the new
 * model's observables.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.weltatix.client.R;
import com.weltatix.client.utils.binding.BindingAdapters;

/**
 * Concrete product info binding. Each model field and variable owns one bit in dirtyFlags (see the
 * mapping at the end). Only views whose bits are set get updated.
 */
public final class ProductInfoBindingImpl extends ProductInfoBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // These ids give the views without expressions indices 8 to 11; indices 1 to 7 belong to the
    // views that executeBindings updates, and index 0 is the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.app_bar, 8);
    sViewsWithIds.put(R.id.header_card, 9);
    sViewsWithIds.put(R.id.recycler_view, 10);
    sViewsWithIds.put(R.id.action_card, 11);
  }

  @NonNull
  private final LinearLayout rootLayout;

  private long dirtyFlags = -1L;

  public ProductInfoBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Twelve slots cover the root, seven bound views and four id-only views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
  }
  private ProductInfoBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, (AppBarLayout) bindings[8]
        , (ImageView) bindings[4]
        , (MaterialCardView) bindings[9]
        , (RecyclerView) bindings[7]
        , (TextView) bindings[6]
        , (TextView) bindings[5]
        , (ImageView) bindings[3]
        , (MaterialCardView) bindings[11]
        , (ImageView) bindings[2]
        , (MaterialCardView) bindings[10]
        , (Toolbar) bindings[1]
        );
    // Clears the binding tags that mapBindings read, on the root and on every view this class
    // updates.
    this.iconView.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.recyclerView.setTag(null);
    this.titleView.setTag(null);
    this.subtitleView.setTag(null);
    this.avatarView.setTag(null);
    this.thumbnailView.setTag(null);
    this.toolbar.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Assignment rather than OR: bit 0x200 alone makes every mask in executeBindings match,
        // because each mask includes 0x200.
        dirtyFlags = 0x200L;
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
    // 26 and 31 are the ids that setLayoutManager and setModel pass to notifyPropertyChanged;
    // unknown ids return false.
    if (26 == variableId) {
      setLayoutManager((LinearLayoutManager) variable);
    }
    else if (31 == variableId) {
      setModel((ProductInfoViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setLayoutManager(@Nullable LinearLayoutManager LayoutManager) {
    this.layoutManager = LayoutManager;
    synchronized(this) {
      // Bit 0x80 lies outside mask 0x37f, so a layout-manager change alone skips all model reads:
      // 0x80 & 0x37f is 0 while 0x80 & 0x280 is nonzero, so only recyclerView.setLayoutManager
      // runs.
      dirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(26);
    super.requestRebind();
  }

  @Override
  public final void setModel(@Nullable ProductInfoViewModel Model) {
    this.model = Model;
    synchronized(this) {
      // 0x100 is in every model mask from 0x301 to 0x340, so a new model re-reads all seven fields
      // and re-registers each slot against its observables, replacing the listeners on the old
      // ones.
      dirtyFlags |= 0x100L;
    }
    notifyPropertyChanged(31);
    super.requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldChangeId) {
    // localFieldId is the slot passed to updateRegistration: 0 thirdPhotoUrl, 1 firstPhotoUrl, 2
    // productTitle, 3 productUrl, 4 title, 5 secondPhotoUrl, 6 adapter. Returning true requests a
    // rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeModelImageUrl(fieldChangeId);
      case 1 :
        return onChangeModelBackgroundUrl(fieldChangeId);
      case 2 :
        return onChangeModelSubtitle(fieldChangeId);
      case 3 :
        return onChangeModelTitle(fieldChangeId);
      case 4 :
        return onChangeModelToolbarTitle(fieldChangeId);
      case 5 :
        return onChangeModelAvatarUrl(fieldChangeId);
      case 6 :
        return onChangeModelAdapter(fieldChangeId);
    }
    return false;
  }
  private boolean onChangeModelImageUrl(int fieldId) {
    // Field id 0 is the whole-object change id that ObservableField.set sends; any other id is
    // ignored and returns false, so no rebind is requested.
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeModelBackgroundUrl(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeModelSubtitle(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeModelTitle(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeModelToolbarTitle(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeModelAvatarUrl(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeModelAdapter(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and clear under the lock: a field change that arrives while views are being
      // updated sets a fresh bit and triggers another pass instead of being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // Locals start null, so with a null model each matched view receives null text, a null image
    // URL or a null adapter.
    String modelImageUrlGet = null;
    ObservableField<String> modelBackgroundUrl = null;
    String modelBackgroundUrlGet = null;
    ObservableField<String> modelImageUrl = null;
    ObservableField<String> modelToolbarTitle = null;
    ModelListAdapter modelAdapterGet = null;
    ObservableField<String> modelSubtitle = null;
    String modelToolbarTitleGet = null;
    String modelSubtitleGet = null;
    ObservableField<ModelListAdapter> modelAdapter = null;
    ObservableField<String> modelTitle = null;
    ObservableField<String> modelAvatarUrl = null;
    // layoutManager is read outside any mask check but used only under mask 0x280.
    LinearLayoutManager layoutManager = this.layoutManager;
    String modelAvatarUrlGet = null;
    ProductInfoViewModel model = this.model;
    String modelTitleGet = null;

    // 0x37f is every bit except 0x80, so this block runs for any model, field or invalidate-all
    // change.
    if ((dirtyFlags & 0x37fL) != 0) {
      // Slot 0 is model.thirdPhotoUrl, which feeds iconView's image load.
      if ((dirtyFlags & 0x301L) != 0) {
          if (model != null) {
            modelImageUrl = model.getThirdPhotoUrl();
          }
          // Registering a null observable clears slot 0's listener, so a null model leaves no
          // subscription on an old field.
          updateRegistration(0, modelImageUrl);
          if (modelImageUrl != null) {
            modelImageUrlGet = modelImageUrl.get();
          }
      }
      // Slot 1 is model.firstPhotoUrl, which feeds thumbnailView's image load.
      if ((dirtyFlags & 0x302L) != 0) {
          if (model != null) {
            modelBackgroundUrl = model.getFirstPhotoUrl();
          }
          updateRegistration(1, modelBackgroundUrl);
          if (modelBackgroundUrl != null) {
            modelBackgroundUrlGet = modelBackgroundUrl.get();
          }
      }
      // Slot 2 is model.productTitle, which feeds subtitleView.
      if ((dirtyFlags & 0x304L) != 0) {
          if (model != null) {
            modelSubtitle = model.getProductTitle();
          }
          updateRegistration(2, modelSubtitle);
          if (modelSubtitle != null) {
            modelSubtitleGet = modelSubtitle.get();
          }
      }
      // Slot 3 is model.productUrl, which feeds titleView.
      if ((dirtyFlags & 0x308L) != 0) {
          if (model != null) {
            modelTitle = model.getProductUrl();
          }
          updateRegistration(3, modelTitle);
          if (modelTitle != null) {
            modelTitleGet = modelTitle.get();
          }
      }
      // Slot 4 is model.title, which becomes the toolbar title.
      if ((dirtyFlags & 0x310L) != 0) {
          if (model != null) {
            modelToolbarTitle = model.getTitle();
          }
          updateRegistration(4, modelToolbarTitle);
          if (modelToolbarTitle != null) {
            modelToolbarTitleGet = modelToolbarTitle.get();
          }
      }
      // Slot 5 is model.secondPhotoUrl, which feeds avatarView's image load.
      if ((dirtyFlags & 0x320L) != 0) {
          if (model != null) {
            modelAvatarUrl = model.getSecondPhotoUrl();
          }
          updateRegistration(5, modelAvatarUrl);
          if (modelAvatarUrl != null) {
            modelAvatarUrlGet = modelAvatarUrl.get();
          }
      }
      // Slot 6 is model.adapter, whose value becomes the RecyclerView adapter.
      if ((dirtyFlags & 0x340L) != 0) {
          if (model != null) {
            modelAdapter = model.getAdapter();
          }
          updateRegistration(6, modelAdapter);
          if (modelAdapter != null) {
            modelAdapterGet = modelAdapter.get();
          }
      }
    }
    // Each view is touched only when its own bit, model (0x100) or invalidate-all (0x200) is set.
    // For example, a productUrl change sets 0x8, so only titleView is updated.
    if ((dirtyFlags & 0x301L) != 0) {
      // Example: setting thirdPhotoUrl fires slot 0 with field id 0 and sets 0x1; since 0x1 &
      // 0x301 is nonzero, iconView reloads while the other image views keep their images.
      BindingAdapters.loadImage(this.iconView, modelImageUrlGet, BindingAdapters.ImageScaleType.CENTER_INSIDE);
    }
    if ((dirtyFlags & 0x280L) != 0) {
      // Within one pass the layout manager is applied before the adapter, so a pass carrying both
      // 0x80 and 0x40 sets the manager first.
      this.recyclerView.setLayoutManager(layoutManager);
    }
    if ((dirtyFlags & 0x340L) != 0) {
      this.recyclerView.setAdapter(modelAdapterGet);
    }
    if ((dirtyFlags & 0x308L) != 0) {
      TextViewBindingAdapter.setText(this.titleView, modelTitleGet);
    }
    if ((dirtyFlags & 0x304L) != 0) {
      TextViewBindingAdapter.setText(this.subtitleView, modelSubtitleGet);
    }
    if ((dirtyFlags & 0x320L) != 0) {
      BindingAdapters.loadImage(this.avatarView, modelAvatarUrlGet, BindingAdapters.ImageScaleType.CENTER_INSIDE);
    }
    if ((dirtyFlags & 0x302L) != 0) {
      BindingAdapters.loadImage(this.thumbnailView, modelBackgroundUrlGet, BindingAdapters.ImageScaleType.CENTER_INSIDE);
    }
    if ((dirtyFlags & 0x310L) != 0) {
      this.toolbar.setTitle(modelToolbarTitleGet);
    }
  }
  /* flag mapping
      flag 0 (0x1L): model.thirdPhotoUrl
      flag 1 (0x2L): model.firstPhotoUrl
      flag 2 (0x4L): model.productTitle
      flag 3 (0x8L): model.productUrl
      flag 4 (0x10L): model.title
      flag 5 (0x20L): model.secondPhotoUrl
      flag 6 (0x40L): model.adapter
      flag 7 (0x80L): layoutManager
      flag 8 (0x100L): model
      flag 9 (0x200L): invalidate all
    flag mapping end*/
}
