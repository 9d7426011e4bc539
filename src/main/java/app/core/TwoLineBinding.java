/*
 * Concrete two-line binding that locates a root layout and two text views, then writes firstText
 * and secondText into them. Each setter stores its string, sets one dirty bit (0x1 first, 0x2
 * second) and requests a rebind. invalidateAll sets 0x4 for everything. executeBindings clears the
 * bits under the lock and rewrites only the views whose bit or 0x4 is present.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public final class TwoLineBinding extends BaseTwoLineBinding  {

    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final TextView secondTextView;
    @NonNull
    private final TextView firstTextView;
    // runtime
    private long dirtyFlags = -1L;

    public TwoLineBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private TwoLineBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        super(bindingComponent, root
        );
        // Slots come from binding tags: 0 is the root, 1 the second text view and 2 the first, so
        // the slot order differs from the text order.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.secondTextView = (TextView) bindings[1];
        this.secondTextView.setTag(null);
        this.firstTextView = (TextView) bindings[2];
        this.firstTextView.setTag(null);
        setRootTag(root);
        // Marks everything dirty so both lines are written on the first pass.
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
        // Id 19 is firstText and 20 is secondText; any other id returns false.
        if (19 == variableId) {
            setFirstText((String) variable);
        } else if (20 == variableId) {
            setSecondText((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setFirstText(@Nullable String FirstText) {
        this.firstText = FirstText;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public final void setSecondText(@Nullable String SecondText) {
        this.secondText = SecondText;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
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
        // Taking and zeroing the flags together lets setters called during binding queue another
        // pass instead of being dropped.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String firstText = this.firstText;
        java.lang.String secondText = this.secondText;

        // 0x6 is second plus all and 0x5 is first plus all. After setFirstText alone the flags are
        // 0x1, so only firstTextView is rewritten.
        if ((dirtyFlags & 0x6L) != 0) {


            // read TextViewBindingAdapter.setText(secondTextView, secondText)
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondTextView, secondText);
        }
        if ((dirtyFlags & 0x5L) != 0) {


            // read TextViewBindingAdapter.setText(firstTextView, firstText)
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstTextView, firstText);
        }
    }
}
