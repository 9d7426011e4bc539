/*
 * Concrete binding that locates a root layout, a label text view and an icon, then keeps the
 * label's text and color and the root's click listener in step with bindable values. The title,
 * clickListener and titleColor fields and the label view are inherited from HeaderBinding. Setters
 * here store a value, set one dirty bit and request a rebind. executeBindings then applies only
 * the parts whose bit, or the all bit, is set.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.weltatix.client.R;

/**
 * Binds title, click listener and titleColor. Bits: 0x1 title, 0x2 listener, 0x4 titleColor, 0x8
 * everything.
 */
public final class ImageTextBinding extends HeaderBinding  {

    /**
     * Maps a view that has an id but no binding tag to slot 2.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.profile_menu_icon, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // runtime
    private long dirtyFlags = -1L;

    public ImageTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are three slots: the root layout and the label are found by tag at 0 and 1, and
        // the icon is found by id at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ImageTextBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // The icon in slot 2 and the label in slot 1 are handed to HeaderBinding's constructor in
        // that order.
        super(bindingComponent, root
                , (ImageView) bindings[2]
                , (TextView) bindings[1]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Only the tagged views have their tags cleared; the icon was located by id and keeps
        // whatever tag it had.
        this.rootLayout.setTag(null);
        this.labelTextView.setTag(null);
        setRootTag(root);
        // Starts with the all bit 0x8 so the first pass sets the listener, the color and the text.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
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
        // Title uses id 29, listener 24 and titleColor 10; other ids return false, and a value of
        // the wrong type throws ClassCastException.
        if (29 == variableId) {
            setTitle((String) variable);
        } else if (24 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else if (10 == variableId) {
            setTitleColor((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setTitle(@Nullable String Title) {
        this.title = Title;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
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
    public final void setTitleColor(@Nullable Integer TitleColor) {
        this.titleColor = TitleColor;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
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
        // The flags are read and reset in one locked step, so a setter running mid-pass leaves its
        // bit for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String title = this.title;
        android.view.View.OnClickListener clickListener = this.clickListener;
        java.lang.Integer titleColor = this.titleColor;

        int titleColorUnboxed = 0;

        // Mask 0xc is the titleColor bit plus the all bit. A null titleColor unboxes to 0, which is a
        // transparent text color.
        if ((dirtyFlags & 0xcL) != 0) {


            // read androidSafeUnbox(titleColor)
            titleColorUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(titleColor);
        }
        // 0xa is listener plus all. For example, after setTitleColor alone the flags are 0x4,
        // which passes 0xc but not 0xa or 0x9, so only the text color changes.
        if ((dirtyFlags & 0xaL) != 0) {


            // read rootLayout.setOnClickListener(clickListener)
            this.rootLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xcL) != 0) {


            // read labelTextView.setTextColor(androidSafeUnbox(titleColor))
            this.labelTextView.setTextColor(titleColorUnboxed);
        }
        // 0x9 is title plus all.
        if ((dirtyFlags & 0x9L) != 0) {


            // read TextViewBindingAdapter.setText(labelTextView, title)
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelTextView, title);
        }
    }
}
