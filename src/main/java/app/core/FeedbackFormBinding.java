/*
 * Exposes typed references to the feedback form's card, title, list, image, button and two text
 * inputs, and stores the bindable view model and layout manager for a generated subclass to use.
 * The constructor only copies the views it is given. inflate builds the concrete instance from the
 * feedback layout. The layout containers, header and hint views are held privately.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.weltatix.client.R;

/**
 * Abstract binding for the feedback form layout. It holds the view references and two bindable
 * variables, model and layoutManager. The concrete subclass implements their setters.
 */
public abstract class FeedbackFormBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final TextInputEditText firstInput;

  @NonNull
  public final TextInputLayout firstInputLayout;

  @NonNull
  public final TextInputEditText secondInput;

  @NonNull
  public final TextInputLayout secondInputLayout;

  /**
   * Kept protected so the generated subclass can read it when it rebinds; getModel exposes it
   * read-only.
   */
  @Bindable
  protected GiveFeedbackViewModel model;

  @Bindable
  protected RecyclerView.LayoutManager layoutManager;

  /**
   * These private views have no accessor in this class.
   */
  @NonNull
  private LinearLayout footerLayout;

  @NonNull
  private ConstraintLayout contentLayout;

  @NonNull
  private ConstraintLayout bodyLayout;

  @NonNull
  private TextView hintView;

  @NonNull
  private TextView subtitleView;

  @NonNull
  private ConstraintLayout headerLayout;

  protected FeedbackFormBinding(Object _bindingComponent, View _root, MaterialCardView card,
      ConstraintLayout contentLayout, TextView titleView, TextView subtitleView,
      LinearLayout footerLayout, RecyclerView recyclerView, ImageView imageView, MaterialButton button,
      ConstraintLayout headerLayout, ConstraintLayout bodyLayout, TextInputEditText firstInput,
      TextInputLayout firstInputLayout, TextInputEditText secondInput,
      TextInputLayout secondInputLayout, TextView hintView) {
    // Reserves four observable-field slots; a subclass registers observables in slots 0 to 3
    // through updateRegistration, and changes to them arrive in onFieldChange by slot number.
    super(_bindingComponent, _root, 4);
    this.card = card;
    this.contentLayout = contentLayout;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.footerLayout = footerLayout;
    this.recyclerView = recyclerView;
    this.imageView = imageView;
    this.button = button;
    this.headerLayout = headerLayout;
    this.bodyLayout = bodyLayout;
    this.firstInput = firstInput;
    this.firstInputLayout = firstInputLayout;
    this.secondInput = secondInput;
    this.secondInputLayout = secondInputLayout;
    this.hintView = hintView;
  }

  /**
   * Returns the current model field, which is null until a setter stores one.
   */
  @Nullable
  public GiveFeedbackViewModel getModel() {
    return model;
  }

  public abstract void setModel(@Nullable GiveFeedbackViewModel model);

  public abstract void setLayoutManager(@Nullable RecyclerView.LayoutManager layoutManager);

  /**
   * Returns the current layoutManager field, which is null until a setter stores one.
   */
  @Nullable
  public RecyclerView.LayoutManager getLayoutManager() {
    return layoutManager;
  }

  @NonNull
  public static FeedbackFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container) {
    // Passes attachToParent false, so container only provides layout params and the caller must
    // add the returned root. The binding component is the process-wide default held by
    // DataBindingUtil.
    return ViewDataBinding.<FeedbackFormBinding>inflateInternal(inflater, R.layout.layout_feedback, container, false,
        DataBindingUtil.getDefaultComponent());
  }
}
