package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract binding. clickListener, titleColor and title may each be set to null, and titleColor is
 * boxed so null is distinct from 0.
 */
public abstract class HeaderBinding extends ViewDataBinding {
	
	@NonNull
	private ImageView iconView;
	@NonNull
	public final TextView labelTextView;
	
	// variables
	@Bindable
	protected View.OnClickListener clickListener;
	@Bindable
	protected Integer titleColor;
	@Bindable
	protected String title;
	
	protected HeaderBinding(Object _bindingComponent, View _root, ImageView iconView, TextView labelView) {
		super(_bindingComponent, _root, 0);
		this.iconView = iconView;
		this.labelTextView = labelView;
	}
	
	public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
	
	public abstract void setTitleColor(@Nullable Integer titleColor);
	
	public abstract void setTitle(@Nullable String title);
	
}
