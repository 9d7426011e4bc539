/*
 * Binds a RecyclerView to a layout manager and to the adapter held in the view model's appStores
 * field. setManager, setViewModel, invalidateAll and a change of the observed field each set one
 * bit in dirtyFlags and request a rebind. executeBindings then sets the layout manager, the
 * adapter, or both, depending on which bits are set.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltatix.client.R;

/**
 * Binds a layout around a RecyclerView. The layout manager comes from manager, and the adapter is
 * the current value of viewModel.appStores.
 */
public final class RateOurAppBindingImpl extends RateOurAppBinding  {
    /**
     * Slots 2 and 3 of the 4-slot bindings array come from these ids; slots 0 and 1 come from the
     * layout's binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.menu_item, 2);
        sViewsWithIds.put(R.id.menu_text, 3);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Bit 0x1 is the observed appStores field, 0x2 the manager, 0x4 the view model and 0x8 a full
     * invalidate.
     */
    private long dirtyFlags = -1L;

    public RateOurAppBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, RateOurAppBindingImpl.sViewsWithIds));
    }

    private RateOurAppBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The RecyclerView is slot 1 and the two texts are slots 3 and 2; the layout root in slot
        // 0 is kept here as rootLayout.
        super(bindingComponent, root, (RecyclerView) bindings[1], (TextView) bindings[3], (TextView) bindings[2]);
        this.recyclerView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x8L;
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
        // 26 and 31 are the ids that setManager and setViewModel announce; any other id returns
        // false.
        if (26 == variableId) {
            setManager((LinearLayoutManager) variable);
        }
        else if (31 == variableId) {
            setViewModel((RateOurAppDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setManager(@Nullable LinearLayoutManager Manager) {
        this.manager = Manager;
        synchronized(this) {
            // 0x2 is in mask 0xa but not in 0xd, so a new manager is applied without touching the
            // adapter.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public final void setViewModel(@Nullable RateOurAppDialogViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x4 is in mask 0xd (0x1 | 0x4 | 0x8), so a new view model rereads and re-observes
            // its appStores field.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeListItems(fieldId);
        }
        return false;
    }
    private boolean onChangeListItems(int fieldId) {
        // Only a whole-value change, as sent by ObservableField.set, marks the adapter for
        // resetting.
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AppListAdapter viewModelItemsGet = null;
        ObservableField<AppListAdapter> viewModelItems = null;
        LinearLayoutManager managerObject = manager;
        RateOurAppDialogViewModel viewModel = this.viewModel;

        // the item field is observed so a new adapter triggers a rebind
        if ((dirtyFlags & 0xdL) != 0) {
            if (viewModel != null) {
                viewModelItems = viewModel.getAppStores();
            }
            updateRegistration(0, viewModelItems);
            if (viewModelItems != null) {
                viewModelItemsGet = viewModelItems.get();
            }
        }
        // Example: after setManager alone dirtyFlags is 0x2, and 0x2 & 0xd is 0, so the field is
        // not reread and only setLayoutManager runs.
        if ((dirtyFlags & 0xaL) != 0) {
            this.recyclerView.setLayoutManager(managerObject);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // A null model or an empty field passes null, which detaches any adapter set before.
            this.recyclerView.setAdapter(viewModelItemsGet);
        }
    }
}
