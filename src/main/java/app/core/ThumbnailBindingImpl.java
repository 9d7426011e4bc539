/*
 * Concrete thumbnail binding. Each setter stores its value, sets one dirty bit (0x1 title, 0x2
 * icon, 0x4 subtitle, 0x8 text color) and schedules a rebind. executeBindings then updates only
 * the views whose bit is set, or all of them when the full-rebind bit 0x10 is set. The dirty flags
 * are the state these methods share, and they are changed under the instance lock.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.weltatix.client.R;

public final class ThumbnailBindingImpl extends ThumbnailBinding {
	
	/**
	 * Maps the untagged feed_card_container view to slot 4, which the constructor passes up as
	 * container.
	 */
	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();

	/**
	 * Starts at -1, with every bit set, until the constructor's invalidateAll resets it to 0x10.
	 */
	private long dirtyFlags = -1L;
	@NonNull
	private final LinearLayout rootLayout;

	static {
		// view without binding expressions, looked up by its id
		viewIdMap.put(R.id.feed_card_container, 4);
	}
	
	public ThumbnailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewIdMap));
	}
	
	private ThumbnailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] boundObjects) {
		// Slot 0 is the root LinearLayout, which is kept here. Slots 1 to 4 become the icon, the
		// two text views and the container.
		super(bindingComponent, root, (androidx.constraintlayout.widget.ConstraintLayout)boundObjects[4], (android.widget.ImageView)boundObjects[1], (android.widget.TextView)boundObjects[3], (android.widget.TextView)boundObjects[2]);
		this.iconView.setTag(null);
		this.rootLayout = (LinearLayout)boundObjects[0];
		this.rootLayout.setTag(null);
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
		// Unknown ids return false, and a value of the wrong type for a known id throws
		// ClassCastException.
		boolean valid = true;
		if (7 == variableId) {
			setTitle((String) variable);
		}
		else if (3 == variableId) {
			setIcon((Drawable) variable);
		}
		else if (25 == variableId) {
			setSubtitle((String) variable);
		}
		else if (10 == variableId) {
			setTextColor((Integer) variable);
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
		notifyPropertyChanged(7);
		super.requestRebind();
	}

	@Override
	public void setIcon(@Nullable Drawable Icon) {
		this.icon = Icon;
		synchronized(this) {
			dirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(3);
		super.requestRebind();
	}

	@Override
	public void setSubtitle(@Nullable String Subtitle) {
		this.subtitle = Subtitle;
		synchronized(this) {
			dirtyFlags |= 0x4L;
		}
		notifyPropertyChanged(25);
		super.requestRebind();
	}

	@Override
	public void setTextColor(@Nullable Integer TextColor) {
		this.textColor = TextColor;
		synchronized(this) {
			dirtyFlags |= 0x8L;
		}
		notifyPropertyChanged(10);
		super.requestRebind();
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public void executeBindings() {
		long dirtyFlags = 0;
		// Reading and zeroing the flags together means a setter called during this pass is kept
		// for the next pass.
		synchronized(this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		java.lang.String Title = title;
		android.graphics.drawable.Drawable Icon = icon;
		int TextColorUnboxed = 0;
		java.lang.String Subtitle = subtitle;
		java.lang.Integer TextColor = textColor;
		// Unboxes only when the color or full-rebind bit is set. A null color becomes 0, which as
		// an ARGB color is fully transparent, so setTextColor(null) leaves the subtitleView text
		// invisible.
		if ((dirtyFlags & 0x18L) != 0) {
			TextColorUnboxed = safeUnbox(TextColor);
		}

		// Example: after only setIcon(d) the flags are 0x2. Since 0x2 & 0x12 is nonzero, iconView
		// gets d, and the 0x14, 0x18 and 0x11 checks give zero, leaving both text views untouched.
		if ((dirtyFlags & 0x12L) != 0) {
			ImageViewBindingAdapter.setImageDrawable(this.iconView, Icon);
		}
		if ((dirtyFlags & 0x14L) != 0) {
			TextViewBindingAdapter.setText(this.titleView, Subtitle);
		}
		if ((dirtyFlags & 0x18L) != 0) {
			this.subtitleView.setTextColor(TextColorUnboxed);
		}
		if ((dirtyFlags & 0x11L) != 0) {
			TextViewBindingAdapter.setText(this.subtitleView, Title);
		}
	}
}
