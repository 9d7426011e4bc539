/*
 * Holds the views of the tabs screen and the TextHolder view model that the subclass's
 * executeBindings reads. inflate builds layout_view_pager with the default binding component and
 * hands back the typed binding.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.weltatix.client.R;

/**
 * Base binding for layout_view_pager. The subclass supplies the views from its bindings array and
 * implements setViewModel.
 */
public abstract class TabsLayoutBinding extends ViewDataBinding {
  @NonNull public final ImageView imageView;

  @NonNull private ConstraintLayout layout;

  @NonNull public final TextView titleText;

  @NonNull public final TabLayout tabLayout;

  @NonNull public final ViewPager viewPager;

  /**
   * Protected so that the subclass's setViewModel can write it. A null model is allowed and leaves
   * the title text null.
   */
  @Bindable protected TextHolder viewModel;

  protected TabsLayoutBinding(Object _bindingComponent, View _root, ImageView imageView,
      ConstraintLayout layout, TextView titleText, TabLayout tabLayout, ViewPager viewPager) {
    // The third argument is the number of observable fields this binding can track. The subclass
    // registers only local id 0, the model's message field.
    super(_bindingComponent, _root, 1);
    this.imageView = imageView;
    this.layout = layout;
    this.titleText = titleText;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Nullable
  public TextHolder getViewModel() {
    return viewModel;
  }

  public abstract void setViewModel(@Nullable TextHolder viewModel);

  @NonNull
  public static TabsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root) {
    // Passing false means the inflated root is not added to root; the caller attaches it, and root
    // only supplies layout parameters.
    return ViewDataBinding.<TabsLayoutBinding>inflateInternal(inflater, R.layout.layout_view_pager, root, false,
        DataBindingUtil.getDefaultComponent());
  }
}
