/*
 * Declares handles for a support chat layout with an image, a divider and a web view, plus a
 * nullable Boolean visible whose setter a generated subclass implements. inflate builds that
 * subclass from the support chat layout without attaching it to container.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weltatix.client.R;

/**
 * Abstract base exposing the image, divider and web view. visible is the only bindable
 * variable.
 */
public abstract class SupportChatBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  private ConstraintLayout rootLayout;

  @NonNull
  public final View dividerView;

  @Bindable
  protected Boolean visible;

  @NonNull
  public final WebView webView;

  protected SupportChatBinding(Object _bindingComponent, View _root, ImageView imageView,
      ConstraintLayout rootLayout, View dividerView, WebView webView) {
    // No observable-field slots; visible is a plain variable that only changes through its setter.
    super(_bindingComponent, _root, 0);
    this.imageView = imageView;
    this.rootLayout = rootLayout;
    this.dividerView = dividerView;
    this.webView = webView;
  }

  /**
   * Returns the boxed value, so the result is null before setVisible is called or after
   * setVisible(null).
   */
  @Nullable
  public Boolean isVisible() {
    return visible;
  }

  public abstract void setVisible(@Nullable Boolean visible);

  @NonNull
  public static SupportChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container) {
    return ViewDataBinding.<SupportChatBinding>inflateInternal(inflater, R.layout.layout_support_chat, container, false,
        DataBindingUtil.getDefaultComponent());
  }
}
