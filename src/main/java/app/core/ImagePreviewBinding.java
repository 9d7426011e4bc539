/*
 * Abstract data-binding class for an image preview with two image views and one nullable bindable
 * File, which a subclass loads in setFile.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import java.io.File;

public abstract class ImagePreviewBinding extends ViewDataBinding {
	
	@NonNull
	public final ImageView imageView;
	@NonNull
	public final ImageView placeholderView;
	
	// variables
	@Bindable
	protected File file;
	
	/**
	 * Passes 0 observable fields, so only setFile triggers a rebind.
	 */
	protected ImagePreviewBinding(Object _bindingComponent, View _root, ImageView imageView, ImageView placeholderView) {
		super(_bindingComponent, _root, 0);
		this.imageView = imageView;
		this.placeholderView = placeholderView;
	}
	
	public abstract void setFile(@Nullable File file);
	
}
