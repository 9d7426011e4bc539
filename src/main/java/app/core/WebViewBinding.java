/*
 * Holds the container and web view from layout_web_view together with the nullable enabled value,
 * which the subclass's setEnabled stores and applies. inflate builds the layout with the default
 * binding component and does not attach it to root.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.weltatix.client.R;

/**
 * Base binding for layout_web_view. It holds the container and webView, and declares setEnabled for
 * the single enabled variable.
 */
public abstract class WebViewBinding extends ViewDataBinding {
  @NonNull public final View container;
  @NonNull public final WebView webView;
  /**
   * Null is allowed. The subclass treats null as false and hides the container.
   */
  @Bindable protected Boolean enabled;

  protected WebViewBinding(Object _bindingComponent, View _root, View container, WebView webView) {
    // Zero observable fields: only the enabled variable drives this binding.
    super(_bindingComponent, _root, 0);
    this.container = container;
    this.webView = webView;
  }

  @Nullable
  public Boolean getEnabled() {
    return enabled;
  }

  public abstract void setEnabled(@Nullable Boolean enabled);

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root) {
    return ViewDataBinding.<WebViewBinding>inflateInternal(inflater, R.layout.layout_web_view, root, false,
        DataBindingUtil.getDefaultComponent());
  }
}
