package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.weltatix.client.R;

/**
 * Holds the floating button and the bottom navigation bar (a plain view, not an included layout's
 * binding). There are no bindable variables, and the 0 passed up means no observed fields.
 */
public abstract class FloatingButtonBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final BottomNavigationView includedContent;

  protected FloatingButtonBinding(Object _bindingComponent, View _root,
      FloatingActionButton fab, BottomNavigationView includedContent) {
    super(_bindingComponent, _root, 0);
    this.fab = fab;
    this.includedContent = includedContent;
  }

  @NonNull
  public static FloatingButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Not attached to parent. The caller adds the root view; the parent is used only for layout
    // parameters.
    return (FloatingButtonBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_home, parent, false,
        DataBindingUtil.getDefaultComponent());
  }
}
