/*
 * Concrete tabs binding whose only dynamic work is copying the text variable into the title
 * TextView. Dirty bit 0x1 marks a new text and 0x2 a full refresh. executeBindings snapshots and
 * clears the bits under the object lock, then sets the title when either bit was set.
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
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.weltatix.client.R;

public final class TabsBindingImpl extends TabsBinding {
	@Nullable
	private static final SparseIntArray sViewIds = new SparseIntArray();
	@NonNull
	private final ConstraintLayout mRootLayout;
	private long mDirtyFlags = -1L;

	static {
		// Slots 2 to 5 are located by id; slot 0 is the root and slot 1 the title view, all cast
		// in the private constructor.
		sViewIds.put(R.id.phone_login_header, 2);
		sViewIds.put(R.id.phone_login_icon, 3);
		sViewIds.put(R.id.phone_login_tabs, 4);
		sViewIds.put(R.id.view_pager, 5);
	}

	public TabsBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
		this(component, view, mapBindings(component, view, 6, null, sViewIds));
	}

	private TabsBindingImpl(DataBindingComponent component, View view, Object[] objects) {
		// The header in slot 2 is handed to the superclass as its rootLayout, while the real root
		// in slot 0 is kept in mRootLayout.
		super(component, view, (ImageView)objects[3], (ConstraintLayout)objects[2], (TabLayout)objects[4], (TextView)objects[1], (ViewPager)objects[5]);
		this.mDirtyFlags = -1L;
		this.mRootLayout = (ConstraintLayout)objects[0];
		this.mRootLayout.setTag(null);
		this.titleView.setTag(null);
		this.setRootTag(view);
		this.invalidateAll();
	}

	@Override
	public final void invalidateAll() {
		synchronized(this) {
			// Full-refresh bit. Assignment replaces a pending 0x1, yet mask 3 still covers the
			// title update.
			this.mDirtyFlags = 2L;
		}

		this.requestRebind();
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized(this) {
			if (this.mDirtyFlags == 0L) {
				return false;
			}
		}

		return true;
	}

	@Override
	public final boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		// 7 is the id setText reports through notifyPropertyChanged. Other ids return false and
		// change nothing.
		if (7 == variableId) {
			this.setText((String)variable);
		} else {
			variableSet = false;
		}

		return variableSet;
	}

	@Override
	public final void setText(@Nullable String text) {
		this.text = text;
		synchronized(this) {
			this.mDirtyFlags |= 1L;
		}

		this.notifyPropertyChanged(7);
		super.requestRebind();
	}

	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public final void executeBindings() {
		long dirtyFlags;
		synchronized(this) {
			dirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}

		String text = this.text;
		// 3 is 0x1 | 0x2, so a new text or a full refresh updates the title; a null text is passed
		// on to the TextView unchanged.
		if ((dirtyFlags & 3L) != 0L) {
			TextViewBindingAdapter.setText(this.titleView, text);
		}

	}
}
