/*
 * Base binding for the rate-our-app dialog layout. It holds the three views resolved from the
 * inflated tree and the two bindable variables. A concrete subclass implements the setters for
 * those variables. inflate builds the binding through ViewDataBinding with the default binding
 * component, and the constructor only records the views it is given.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltatix.client.R;

/**
 * Base binding for dialog_rate_our_app: a title, a text and the list of stores. The subclass
 * implements the setters of its two variables, manager and viewModel.
 */
public abstract class RateOurAppBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView titleView;

  @Bindable
  protected LinearLayoutManager manager;

  @Bindable
  protected RateOurAppDialogViewModel viewModel;

  /**
   * The view arguments are assigned by position, so a subclass must pass the list, body text and
   * title views in this order.
   */
  protected RateOurAppBinding(Object _bindingComponent, View _root, RecyclerView recyclerView,
      TextView textView, TextView titleView) {
    // One observable field slot: the view model's store list.
    super(_bindingComponent, _root, 1);
    this.recyclerView = recyclerView;
    this.textView = textView;
    this.titleView = titleView;
  }

  @Nullable
  public LinearLayoutManager getManager() {
    return manager;
  }

  public abstract void setManager(@Nullable LinearLayoutManager manager);

  @Nullable
  public RateOurAppDialogViewModel getViewModel() {
    return viewModel;
  }

  /**
   * A null view model is accepted; what the views show then depends on the subclass.
   */
  public abstract void setViewModel(@Nullable RateOurAppDialogViewModel viewModel);

  @NonNull
  public static RateOurAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated root is added to root; when it is false, root only
    // supplies layout params and the caller adds the view.
    return ViewDataBinding.<RateOurAppBinding>inflateInternal(inflater, R.layout.dialog_rate_our_app,
        root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
