/*
 * Declares the feed layout's view references and its FeedViewModel variable. The subclass fills
 * the views from a mapped array and keeps them in step with the model's observable fields.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.weltatix.client.R;

/**
 * Holds the view references for the feed layout. The subclass binds them from
 * mViewModel.
 */
public abstract class FragmentFeedBinding extends ViewDataBinding {
  @Bindable
  protected FeedViewModel mViewModel;

  @NonNull
  private TextView headerTitle;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  private ConstraintLayout brandLayout;

  @NonNull
  private TextView brandText;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  private ConstraintLayout headerLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final RelativeLayout emptyLayout;

  @NonNull
  public final ImageView iconImage;

  protected FragmentFeedBinding(Object _bindingComponent, View _root,
      TextView headerTitle, ConstraintLayout rootLayout, TextView titleText,
      ConstraintLayout brandLayout, TextView brandText, RecyclerView itemList,
      ConstraintLayout headerLayout, TextView subtitleText, TextView descriptionText,
      RelativeLayout emptyLayout, ImageView iconImage) {
    // The 7 is the number of observable slots the subclass registers, slots 0 to 6 in its
    // onFieldChange.
    super(_bindingComponent, _root, 7);
    this.headerTitle = headerTitle;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.brandLayout = brandLayout;
    this.brandText = brandText;
    this.itemList = itemList;
    this.headerLayout = headerLayout;
    this.subtitleText = subtitleText;
    this.descriptionText = descriptionText;
    this.emptyLayout = emptyLayout;
    this.iconImage = iconImage;
  }

  @NonNull
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Inflates fragment_feed without attaching it to parent, so the caller must add the returned
    // root; the cast holds only if the layout's binding class extends this type.
    return (FragmentFeedBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_feed, parent, false,
        DataBindingUtil.getDefaultComponent());
  }

  /**
   * The implementation stores the model and requests a rebind; assigning mViewModel directly would
   * skip that rebind.
   */
  public abstract void setViewModel(@Nullable FeedViewModel viewModel);

  @Nullable
  public FeedViewModel getViewModel() {
    // Returns the last model set, or null before any call to setViewModel.
    return mViewModel;
  }
}
