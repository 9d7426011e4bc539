/*
 * Binds a layout that holds a bottom navigation bar and a floating action button inside a
 * ConstraintLayout root. It has no variables and no observed fields. Construction maps the views
 * into a three-slot array and hands the two widgets to the superclass, and the dirty-flag methods
 * only track whether the initial pass has run.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.weltatix.client.R;

public final class FloatingButtonBindingImpl extends FloatingButtonBinding {
	@Nullable
	private static final SparseIntArray sViewIds = new SparseIntArray();
	@NonNull
	private final ConstraintLayout mRootLayout;
	/**
	 * A nonzero value means a pass is pending. It starts at -1, invalidateAll sets it to 1 and
	 * executeBindings clears it to 0.
	 */
	private long mDirtyFlags = -1L;

	static {
		// Slot 1 holds the bottom navigation bar and slot 2 the floating action button,
		// matching the casts in the private constructor.
		sViewIds.put(R.id.bottom_navigation, 1);
		sViewIds.put(R.id.scan_fab, 2);
	}

	public FloatingButtonBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
		// mapBindings puts the root in slot 0 and fills slots 1 and 2 from sViewIds, giving the
		// array that the private constructor casts from.
		this(component, view, mapBindings(component, view, 3, null, sViewIds));
	}

	private FloatingButtonBindingImpl(DataBindingComponent component, View view, Object[] objects) {
		super(component, view, (FloatingActionButton)objects[2], (BottomNavigationView)objects[1]);
		this.mDirtyFlags = -1L;
		this.mRootLayout = (ConstraintLayout)objects[0];
		this.mRootLayout.setTag(null);
		this.setRootTag(view);
		this.invalidateAll();
	}

	@Override
	public final void invalidateAll() {
		synchronized(this) {
			this.mDirtyFlags = 1L;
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

	/**
	 * Accepts any id and returns true without storing the value; this binding declares no
	 * variables to receive it.
	 */
	@Override
	public final boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		return variableSet;
	}

	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public final void executeBindings() {
		synchronized(this) {
			this.mDirtyFlags = 0L;
		}

	}
}
