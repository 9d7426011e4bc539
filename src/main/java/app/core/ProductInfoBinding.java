/*
 * Declares typed handles for the product info screen's app bar, cards, texts, images, list and
 * toolbar, plus the bindable view model and linear layout manager. A generated subclass implements
 * both setters and reads the model's observable fields. inflate builds that subclass from the
 * product info layout with attachToParent false.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.weltatix.client.R;

/**
 * Abstract binding for the product info screen. The model's observable fields feed the texts,
 * images, toolbar title and adapter. layoutManager is bound separately.
 */
public abstract class ProductInfoBinding extends ViewDataBinding {
  /**
   * The app bar and the three cards are private and have no accessor here.
   */
  @NonNull
  private AppBarLayout appBar;

  @NonNull
  public final ImageView iconView;

  @NonNull
  private MaterialCardView headerCard;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  private MaterialCardView footerCard;

  @NonNull
  public final ImageView thumbnailView;

  @NonNull
  private MaterialCardView actionCard;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Bindable fields are protected so the generated subclass can read them when it rebinds.
   */
  @Bindable
  protected ProductInfoViewModel model;

  @Bindable
  protected LinearLayoutManager layoutManager;

  protected ProductInfoBinding(Object _bindingComponent, View _root, AppBarLayout appBar,
      ImageView iconView, MaterialCardView headerCard, RecyclerView recyclerView, TextView titleView,
      TextView subtitleView, ImageView avatarView, MaterialCardView footerCard,
      ImageView thumbnailView, MaterialCardView actionCard, Toolbar toolbar) {
    // Seven observable-field slots; ProductInfoBindingImpl registers the model's seven
    // ObservableFields in slots 0 to 6.
    super(_bindingComponent, _root, 7);
    this.appBar = appBar;
    this.iconView = iconView;
    this.headerCard = headerCard;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.avatarView = avatarView;
    this.footerCard = footerCard;
    this.thumbnailView = thumbnailView;
    this.actionCard = actionCard;
    this.toolbar = toolbar;
  }

  public abstract void setModel(@Nullable ProductInfoViewModel model);

  public abstract void setLayoutManager(@Nullable LinearLayoutManager layoutManager);

  @NonNull
  public static ProductInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container) {
    // The caller must attach the returned root to container; container only supplies layout
    // params.
    return ViewDataBinding.<ProductInfoBinding>inflateInternal(inflater, R.layout.layout_product_info, container, false,
        DataBindingUtil.getDefaultComponent());
  }
}
