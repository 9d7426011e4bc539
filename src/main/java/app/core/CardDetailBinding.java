/*
 * Concrete card binding that locates its views in an inflated layout, then keeps the title,
 * subtitle and click listener in step with them. Each setter stores its value, sets one dirty bit
 * and requests a rebind. executeBindings later takes and clears the bits under the lock, then
 * updates only the views whose bit is present, or all of them when invalidateAll has set the all
 * bit. The bits are 0x1 title, 0x2 listener, 0x4 subtitle and 0x8 everything.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.card.MaterialCardView;
import com.weltatix.client.R;

public final class CardDetailBinding extends BaseCardDetailBinding  {

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 0 to 3 are found by binding tag, and these ids fill slots 4 to 6, which is why
        // mapBindings is sized as 7.
        sViewsWithIds.put(R.id.icon, 4);
        sViewsWithIds.put(R.id.image, 5);
        sViewsWithIds.put(R.id.extra, 6);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView rootCardView;
    // runtime
    private long dirtyFlags = -1L;

    public CardDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private CardDetailBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // Slot 0 is the root card view, 1 the root layout, 2 the title and 3 the subtitle. The
        // arguments here must follow the base constructor's parameter order, not the slot order.
        super(bindingComponent, root
                , (ConstraintLayout) bindings[1]
                , (TextView) bindings[6]
                , (MaterialCardView) bindings[4]
                , (ImageView) bindings[5]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
        );
        this.rootLayout.setTag(null);
        this.rootCardView = (androidx.cardview.widget.CardView) bindings[0];
        this.rootCardView.setTag(null);
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first binding pass fills every view even if no setter is
        // called.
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
        // Ids 7, 24 and 27 select title, listener and subtitle; any other id returns false, and a
        // value of the wrong type throws ClassCastException.
        if (7 == variableId) {
            setTitle((String) variable);
        } else if (24 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else if (27 == variableId) {
            setSubtitle((String) variable);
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
        notifyPropertyChanged(7);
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
    public final void setSubtitle(@Nullable String Subtitle) {
        this.subtitle = Subtitle;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(27);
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
        // Copying and zeroing the flags in one synchronized step means a setter that runs during
        // this pass sets a fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String title = this.title;
        android.view.View.OnClickListener clickListener = this.clickListener;
        java.lang.String subtitle = this.subtitle;

        // 0xa is listener plus all, 0xc is subtitle plus all and 0x9 is title plus all. For
        // example, after only setSubtitle the flags are 0x4, so just the subtitle view is
        // rewritten.
        if ((dirtyFlags & 0xaL) != 0) {


            // read rootLayout.setOnClickListener(clickListener)
            this.rootLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xcL) != 0) {


            // read TextViewBindingAdapter.setText(subtitleView, subtitle)
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, subtitle);
        }
        if ((dirtyFlags & 0x9L) != 0) {


            // read TextViewBindingAdapter.setText(titleView, title)
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, title);
        }
    }
}
