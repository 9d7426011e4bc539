/*
 * Concrete action-row binding. Each setter stores its value, sets one dirty bit (0x1 title, 0x2
 * visible, 0x4 subtitle, 0x8 click listener) and schedules a rebind. executeBindings later updates
 * only the views whose bit is set, or all of them when the full-rebind bit 0x10 from invalidateAll
 * is set. dirtyFlags is the state these methods share, and they read and write it under the
 * instance lock.
 */
package app.core;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class ActionRowBindingImpl extends ActionRowBinding {

	/**
	 * Starts at -1, with every bit set, so hasPendingBindings reports true until the constructor's
	 * invalidateAll narrows it to 0x10.
	 */
	private long dirtyFlags = -1L;
	@NonNull
	private final ConstraintLayout rootLayout;
	
	public ActionRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// mapBindings fills a four-slot array of the layout's tagged views, and slot 0 is the root
		// layout.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
	}
	
	private ActionRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] boundObjects) {
		super(bindingComponent, root, (android.widget.ImageView)boundObjects[3], (android.widget.TextView)boundObjects[1], (android.widget.TextView)boundObjects[2]);
		this.rootLayout = (ConstraintLayout)boundObjects[0];
		this.rootLayout.setTag(null);
		this.iconView.setTag(null);
		this.titleView.setTag(null);
		this.subtitleView.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			dirtyFlags = 0x10L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			return dirtyFlags != 0;
		}
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		// Any other id returns false, so the caller can tell the variable is not part of this
		// layout. A value of the wrong type for a known id throws ClassCastException at the cast.
		boolean valid = true;
		if (16 == variableId) {
			setTitle((String) variable);
		}
		else if (2 == variableId) {
			setVisible((Boolean) variable);
		}
		else if (7 == variableId) {
			setSubtitle((String) variable);
		}
		else if (24 == variableId) {
			setClickListener((View.OnClickListener) variable);
		}
		else {
			valid = false;
		}
		return valid;
	}

	@Override
	public void setTitle(@Nullable String Title) {
		this.title = Title;
		synchronized(this) {
			dirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(16);
		super.requestRebind();
	}

	@Override
	public void setVisible(@Nullable Boolean Visible) {
		this.visible = Visible;
		synchronized(this) {
			dirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(2);
		super.requestRebind();
	}

	@Override
	public void setSubtitle(@Nullable String Subtitle) {
		this.subtitle = Subtitle;
		synchronized(this) {
			dirtyFlags |= 0x4L;
		}
		notifyPropertyChanged(7);
		super.requestRebind();
	}

	@Override
	public void setClickListener(@Nullable View.OnClickListener ClickListener) {
		this.clickListener = ClickListener;
		synchronized(this) {
			dirtyFlags |= 0x8L;
		}
		notifyPropertyChanged(24);
		super.requestRebind();
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public void executeBindings() {
		long dirtyFlags = 0;
		// Copies and clears the flags in one locked step, so a setter that runs during this pass
		// sets its bit for the next pass instead of being lost.
		synchronized(this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		java.lang.String Title = title;
		java.lang.Boolean Visible = visible;
		int visibleViewVISIBLEViewGONE = 0;
		java.lang.String Subtitle = subtitle;
		android.view.View.OnClickListener ClickListener = clickListener;
		boolean VisibleBoolean = false;
		// Example: after only setVisible(null) the flags are 0x2. Since 0x2 & 0x12 is nonzero,
		// safeUnbox turns null into false and iconView becomes GONE, while the 0x18, 0x14 and 0x11
		// checks all give zero and skip.
		if ((dirtyFlags & 0x12L) != 0) {
			VisibleBoolean = safeUnbox(Visible);
			if((dirtyFlags & 0x12L) != 0) {
				if(VisibleBoolean) {
						dirtyFlags |= 0x40L;
				}
				else {
						dirtyFlags |= 0x20L;
				}
			}
			visibleViewVISIBLEViewGONE = ((VisibleBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
		}
		if ((dirtyFlags & 0x18L) != 0) {
			// The whole row and the icon receive the same listener, and a null listener is set on
			// both.
			this.rootLayout.setOnClickListener(ClickListener);
			this.iconView.setOnClickListener(ClickListener);
		}
		if ((dirtyFlags & 0x12L) != 0) {
			this.iconView.setVisibility(visibleViewVISIBLEViewGONE);
		}
		if ((dirtyFlags & 0x14L) != 0) {
			TextViewBindingAdapter.setText(this.titleView, Subtitle);
		}
		if ((dirtyFlags & 0x11L) != 0) {
			TextViewBindingAdapter.setText(this.subtitleView, Title);
		}
	}
}
