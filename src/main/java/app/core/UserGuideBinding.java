/*
 * Declares the binding for the user guide screen. The subclass passes seventeen views in a fixed
 * order and implements setViewModel, which stores the AccountBalanceViewModel kept here for
 * executeBindings. inflate builds layout_user_guide with the default binding component.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.weltatix.client.R;

/**
 * Base binding for layout_user_guide. Only subtitleText, actionCard and titleText are public, and the
 * other views are held privately.
 */
public abstract class UserGuideBinding extends ViewDataBinding {
  @NonNull public final TextView subtitleText;

  @NonNull private TextView labelText;

  @NonNull private MaterialCardView cardView;

  @NonNull public final MaterialCardView actionCard;

  @NonNull public final TextView titleText;

  @NonNull private View spacer;

  @NonNull private MaterialCardView secondaryCard;

  @NonNull private ImageView iconView;

  @NonNull private TextView caption;

  @NonNull private TextView hint;

  @NonNull private View separator;

  @NonNull private TextView badgeText;

  @NonNull private TextView countText;

  @NonNull private MaterialCardView footerCard;

  @NonNull private Guideline guideline;

  @NonNull private TextView footerText;

  @NonNull private View headerView;

  /**
   * Written by the subclass's setViewModel and read by its executeBindings and onClick. It may be
   * null.
   */
  @Bindable protected AccountBalanceViewModel viewModel;

  /**
   * Views are assigned by parameter position, not by field order. The subclass's casts from its
   * bindings array must match this exact sequence, or views land in the wrong fields.
   */
  protected UserGuideBinding(Object _bindingComponent, View _root, View headerView,
      TextView subtitleText, TextView titleText, TextView labelText, MaterialCardView cardView,
      MaterialCardView actionCard, View spacer, MaterialCardView secondaryCard, ImageView iconView,
      TextView caption, TextView hint, View separator, TextView badgeText, TextView countText,
      MaterialCardView footerCard, Guideline guideline, TextView footerText) {
    // 2 is the number of observable fields the subclass tracks: local ids 0 and 1, the two balance
    // texts.
    super(_bindingComponent, _root, 2);
    this.headerView = headerView;
    this.subtitleText = subtitleText;
    this.labelText = labelText;
    this.cardView = cardView;
    this.actionCard = actionCard;
    this.titleText = titleText;
    this.spacer = spacer;
    this.secondaryCard = secondaryCard;
    this.iconView = iconView;
    this.caption = caption;
    this.hint = hint;
    this.separator = separator;
    this.badgeText = badgeText;
    this.countText = countText;
    this.footerCard = footerCard;
    this.guideline = guideline;
    this.footerText = footerText;
  }

  public abstract void setViewModel(@Nullable AccountBalanceViewModel viewModel);

  @Nullable
  public AccountBalanceViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static UserGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root) {
    // Inflates without attaching to root. The caller adds the returned binding's root view itself.
    return ViewDataBinding.<UserGuideBinding>inflateInternal(inflater, R.layout.layout_user_guide, root, false,
        DataBindingUtil.getDefaultComponent());
  }
}
