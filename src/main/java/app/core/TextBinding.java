/*
 * Data binding of a LinearLayout holding one TextView. setText stores the value, sets bit 1 in
 * dirtyFlags and asks for a rebind, while invalidateAll sets bit 2. executeBindings then takes and
 * clears the flags under the lock and copies text into the TextView.
 */
package app.core;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binds one text value, kept in text, into the layout's second view.
 */
public final class TextBinding extends BaseTextBinding {

    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    private final TextView subtitleView;

    /**
     * Starts with every bit set, so the binding is pending from the start; invalidateAll in the
     * constructor then sets it to 2.
     */
    private long dirtyFlags = -1L;

    public TextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the root's two views: index 0 is the root layout, index 1 the text
        // view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private TextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.subtitleView = (TextView) bindings[1];
        this.subtitleView.setTag(null);

        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so a pending bit 1 is dropped; bit 2 alone still
            // pushes the text.
            this.dirtyFlags = 2L;
        }

        super.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object object) {
        boolean doRebind = true;

        // Only id 15 is bound here; for any other id the method returns false.
        if (15 == variableId) {
            this.setText((String) object);
        } else {
            doRebind = false;
        }

        return doRebind;
    }

    @Override
    public final void setText(@Nullable String text) {
        this.text = text;

        synchronized (this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are read and cleared under one lock, so a setText after this sets bit 1
            // again and gets a later pass.
            this.dirtyFlags = 0L;
        }

        String value = this.text;
        // With mask 3, a flags value of 1 (text set) or 2 (invalidated) both pass.
        long dirtyFlagsIntersection = 3L & dirtyFlags;

        if (dirtyFlagsIntersection != 0L) {
            TextViewBindingAdapter.setText(this.subtitleView, value);
        }
    }
}
