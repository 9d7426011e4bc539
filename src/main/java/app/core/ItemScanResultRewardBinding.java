/*
 * Binds a title and a subtitle string into the two text views of a reward card layout. Each setter
 * stores its string, sets one dirty bit and requests a rebind; executeBindings later takes and
 * clears the bits under the object lock and writes only the strings whose bit, or the full-rebind
 * bit, was set. invalidateAll sets the full-rebind bit, so both texts are written on the next
 * pass.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.card.MaterialCardView;
import com.weltatix.client.R;

public final class ItemScanResultRewardBinding extends RewardCardBinding   {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Gives mapBindings the slot in its six-entry result array for each listed view id; the
        // constructor casts each slot to its view type.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(androidx.navigation.ui.R.id.content, 3);
        sViewsWithIds.put(R.id.reward_dismiss, 4);
        sViewsWithIds.put(R.id.reward_thumbnail, 5);
    }

    @NonNull
    private final LinearLayout rootLayout;

    public ItemScanResultRewardBinding(@Nullable DataBindingComponent bindingComponent,
                                       @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ItemScanResultRewardBinding(DataBindingComponent bindingComponent, View root,
                                        Object[] bindings) {
        super(bindingComponent, root,
                (ImageView) bindings[4],
                (MaterialCardView) bindings[3],
                (TextView) bindings[2],
                (ImageView) bindings[5],
                (TextView) bindings[1]);

        this.rootLayout = (LinearLayout) bindings[0];
        // The tags on the root and the two text views are cleared once those views are held.
        this.rootLayout.setTag(null);
        super.titleView.setTag(null);
        super.subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Reading and zeroing the bits in one locked step means a setter running during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0 ;
        }

        String javaLangStringSubtitle = subtitle;
        String javaLangStringTitle = title;

        // Bit 4 is in both masks, so a full rebind writes both texts; for example, after setTitle
        // the flags are 2, and 6&2 is non-zero while 5&2 is zero, so only the title is written.
        if ((6L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.titleView, javaLangStringTitle);
        }
        if ((5L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, javaLangStringSubtitle);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId)   {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only ids 17 and 6 are accepted; any other id returns false and changes nothing.
        if (17 == variableId) {
            setSubtitle((String) variable);
        }
        else if (6 == variableId) {
            setTitle((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSubtitle(@Nullable String Subtitle) {
        this.subtitle = Subtitle;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable String Title) {
        this.title = Title;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    // dirty flag bits: 0x1 subtitle, 0x2 title, 0x4 full rebind
    private long dirtyFlags = 0xffffffffffffffffL;
}
