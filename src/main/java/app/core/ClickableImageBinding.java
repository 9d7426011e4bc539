/*
 * Base binding for a layout with one image view and a bindable click listener; subclasses
 * implement setClickListener and decide which view receives the listener.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ClickableImageBinding extends ViewDataBinding {
  @Bindable
  protected View.OnClickListener clickListener;

  @NonNull
  public final ImageView imageView;

  protected ClickableImageBinding(Object component, View root, ImageView imageView) {
    // Zero observable-field slots are tracked.
    super(component, root, 0);
    this.imageView = imageView;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
