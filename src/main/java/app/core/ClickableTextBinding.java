/*
 * Concrete binding that puts a string resource into one TextView and attaches a click listener to
 * the root layout. Setters store a value, set a dirty bit and request a rebind. executeBindings
 * snapshots and clears the bits under the lock, then updates only the views whose bit or the all
 * bit is set.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Shows a string resource and forwards clicks from the root layout. Bits: 0x1 stringResource,
 * 0x2 listener, 0x4 everything.
 */
public final class ClickableTextBinding extends BaseClickableTextBinding {

    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final TextView textView;
    // runtime
    private long dirtyFlags = -1L;

    public ClickableTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots found by tag: 0 is the root layout, 1 is textView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private ClickableTextBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // Slots come from the tag-based mapping: 0 is the root LinearLayout and 1 is the text
        // view, and a layout with different views there would fail these casts.
        super(bindingComponent, root);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textView = (TextView) bindings[1];
        this.textView.setTag(null);
        setRootTag(root);
        // Setting the all bit means the first pass writes both views even when neither setter
        // runs.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // The stringResource id here is 32, and any other id returns false. A value that is not an
        // Integer throws ClassCastException.
        if (32 == variableId) {
            setStringResource((Integer) variable);
        } else if (24 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setStringResource(@Nullable Integer StringResource) {
        this.stringResource = StringResource;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // 32 is the same id that setVariable accepts for this property, so observers of that id
        // are told of the change.
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    public final void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public final void executeBindings() {
        // The snapshot is taken under the lock and the shared flags are zeroed, so changes made
        // while binding mark bits for another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Integer stringResource = this.stringResource;
        android.view.View.OnClickListener clickListener = this.clickListener;

        int stringResourceUnboxed = 0;

        // Mask 0x5 is the stringResource bit plus the all bit. A null stringResource unboxes to 0.
        if ((dirtyFlags & 0x5L) != 0) {


            // read androidSafeUnbox(stringResource)
            stringResourceUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(stringResource);
        }
        // 0x6 is the listener bit plus the all bit, and a null listener is passed to
        // setOnClickListener unchanged. For instance, flags of 0x2 skip the text blocks (0x2 & 0x5
        // = 0) and only re-attach the listener.
        if ((dirtyFlags & 0x6L) != 0) {


            // read rootLayout.setOnClickListener(clickListener)
            this.rootLayout.setOnClickListener(clickListener);
        }
        // The int overload of setText treats its argument as a string resource id, so the resource
        // is looked up and shown.
        if ((dirtyFlags & 0x5L) != 0) {


            // read textView.setText(androidSafeUnbox(stringResource))
            this.textView.setText(stringResourceUnboxed);
        }
    }
}
