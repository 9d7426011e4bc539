/*
 * Data-binding class that holds a container, an icon view and two text views, all fixed at
 * construction, with bindable values that a subclass writes to them.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract binding with four nullable variables: title, subtitle, icon and textColor.
 * ThumbnailBindingImpl is a concrete subclass that writes them to these views.
 */
public abstract class ThumbnailBinding extends ViewDataBinding {
	
	@NonNull
	public final ConstraintLayout container;
	@NonNull
	public final ImageView iconView;
	@NonNull
	public final TextView titleView;
	@NonNull
	public final TextView subtitleView;
	
	// variables
	@Bindable
	protected String title;
	/**
	 * Boxed, so a null color can be told apart from 0.
	 */
	@Bindable
	protected Integer textColor;
	@Bindable
	protected Drawable icon;
	@Bindable
	protected String subtitle;
	
	protected ThumbnailBinding(Object _bindingComponent, View _root, ConstraintLayout container, ImageView iconView, TextView titleView, TextView subtitleView) {
		// Passes 0 observable fields, so the views change only after a setter schedules a rebind.
		super(_bindingComponent, _root, 0);
		this.container = container;
		this.iconView = iconView;
		this.titleView = titleView;
		this.subtitleView = subtitleView;
	}
	
	public abstract void setTitle(@Nullable String title);
	
	public abstract void setTextColor(@Nullable Integer textColor);
	
	public abstract void setIcon(@Nullable Drawable icon);
	
	public abstract void setSubtitle(@Nullable String subtitle);
	
}
