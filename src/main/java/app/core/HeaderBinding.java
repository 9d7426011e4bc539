package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract binding. clickListener, count and title may each be set to null, and count is boxed so
 * null is distinct from 0.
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
	protected Integer count;
	@Bindable
	protected String title;
	
	protected HeaderBinding(Object _bindingComponent, View _root, ImageView iconView, TextView labelView) {
		super(_bindingComponent, _root, 0);
		this.iconView = iconView;
		this.labelTextView = labelView;
	}
	
	public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
	
	public abstract void setCount(@Nullable Integer count);
	
	public abstract void setTitle(@Nullable String title);
	
}
