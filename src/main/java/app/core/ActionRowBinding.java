/*
 * Abstract data-binding class for a row holding an icon and two text views, with four nullable
 * bindable variables: click listener, visibility flag, title and subtitle. The views are fixed at
 * construction, and a subclass implements the setters.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ActionRowBinding extends ViewDataBinding {
	
	@NonNull
	public final ImageView iconView;
	@NonNull
	public final TextView titleView;
	@NonNull
	public final TextView subtitleView;
	
	// variables
	@Bindable
	protected View.OnClickListener clickListener;
	@Bindable
	protected Boolean visible;
	@Bindable
	protected String title;
	@Bindable
	protected String subtitle;
	
	/**
	 * Passes 0 observable fields to ViewDataBinding, so the views change only when a setter
	 * triggers a rebind.
	 */
	protected ActionRowBinding(Object _bindingComponent, View _root, ImageView iconView, TextView titleView, TextView subtitleView) {
		super(_bindingComponent, _root, 0);
		this.iconView = iconView;
		this.titleView = titleView;
		this.subtitleView = subtitleView;
	}
	
	public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
	
	public abstract void setTitle(@Nullable String title);
	
	public abstract void setVisible(@Nullable Boolean visible);
	
	public abstract void setSubtitle(@Nullable String subtitle);
	
}
