/*
 * Abstract data-binding class for a card item. It holds seven view references fixed at
 * construction and fourteen nullable bindable variables covering text, colors, icon, sizes and
 * spacing. A subclass implements the setters and applies the values to the views.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

public abstract class CardItemBinding extends ViewDataBinding {
	
	@NonNull
	public final TextView titleTextView;
	@NonNull
	public final ImageView iconImgView;
	@NonNull
	public final MaterialCardView cardView;
	@NonNull
	public final TextView subtitleTextView;
	@NonNull
	public final TextView labelTextView;
	@NonNull
	public final View dividerView;
	@NonNull
	public final View shadowView;
	
	// variables
	@Bindable
	protected String title;
	/**
	 * Numeric and flag variables are boxed, so a null value can be told apart from 0 or false.
	 */
	@Bindable
	protected Integer titleColor;
	@Bindable
	protected Boolean selected;
	@Bindable
	protected Integer backgroundColor;
	@Bindable
	protected Integer strokeColor;
	@Bindable
	protected String subtitle;
	/**
	 * The icon can be given as a resource id here or as a Drawable in icon, and the two are
	 * separate variables.
	 */
	@Bindable
	protected Integer iconRes;
	@Bindable
	protected Integer elevation;
	@Bindable
	protected Drawable icon;
	@Bindable
	protected Integer padding;
	@Bindable
	protected Integer textSize;
	@Bindable
	protected String label;
	@Bindable
	protected Integer margin;
	@Bindable
	protected Integer radius;
	
	/**
	 * Parameters are stored under different field names, for example titleView into titleTextView
	 * and iconView into iconImgView. The 0 means ViewDataBinding tracks no observable fields for
	 * this layout, so only setter calls lead to rebinds.
	 */
	protected CardItemBinding(Object _bindingComponent, View _root, TextView titleView, ImageView iconView, MaterialCardView cardView, TextView subtitleView, TextView labelView, View dividerView, View shadowView) {
		super(_bindingComponent, _root, 0);
		this.titleTextView = titleView;
		this.iconImgView = iconView;
		this.cardView = cardView;
		this.subtitleTextView = subtitleView;
		this.labelTextView = labelView;
		this.dividerView = dividerView;
		this.shadowView = shadowView;
	}
	
	/**
	 * Every setter takes a nullable value, matching the boxed and reference-typed fields above.
	 */
	public abstract void setStrokeColor(@Nullable Integer strokeColor);
	
	public abstract void setTitleColor(@Nullable Integer titleColor);
	
	public abstract void setTitle(@Nullable String title);
	
	public abstract void setIcon(@Nullable Drawable icon);
	
	public abstract void setIconRes(@Nullable Integer iconRes);
	
	public abstract void setElevation(@Nullable Integer elevation);
	
	public abstract void setPadding(@Nullable Integer padding);
	
	public abstract void setSubtitle(@Nullable String subtitle);
	
	public abstract void setSelected(@Nullable Boolean selected);
	
	public abstract void setTextSize(@Nullable Integer textSize);
	
	public abstract void setLabel(@Nullable String label);
	
	public abstract void setMargin(@Nullable Integer margin);
	
	public abstract void setRadius(@Nullable Integer radius);
	
	public abstract void setBackgroundColor(@Nullable Integer backgroundColor);
	
}
