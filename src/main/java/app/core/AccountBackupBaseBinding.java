/*
 * Declares the view references and two bindable variables, a BiometricLoginViewModel and a
 * NavController, for the fragment_biometric_login layout. A subclass supplies the views and
 * implements setViewModel and the binding passes.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.navigation.NavController;

import com.google.android.material.button.MaterialButton;
import com.weltatix.client.R;

public abstract class AccountBackupBaseBinding extends ViewDataBinding {
  @Bindable
  protected BiometricLoginViewModel mViewModel;

  @Bindable
  protected NavController mNavController;

  @NonNull
  public final ImageView backButton;

  @NonNull
  private TextView brandText;

  @NonNull
  private ImageView brandLogo;

  @NonNull
  private TextView subtitleText;

  @NonNull
  private TextView logoText;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialButton secondaryButton;

  protected AccountBackupBaseBinding(Object _bindingComponent, View _root,
      ImageView backButton, TextView brandText, ImageView brandLogo,
      TextView subtitleText, TextView logoText, MaterialButton primaryButton,
      MaterialButton secondaryButton) {
    // The 0 tells ViewDataBinding that no observable fields are tracked, so views change only on
    // explicit rebinds.
    super(_bindingComponent, _root, 0);
    this.backButton = backButton;
    this.brandText = brandText;
    this.brandLogo = brandLogo;
    this.subtitleText = subtitleText;
    this.logoText = logoText;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
  }

  @NonNull
  public static AccountBackupBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Inflates without attaching to parent, so the caller adds the returned root itself; the
    // default binding component is passed and the result is cast to this type.
    return (AccountBackupBaseBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_biometric_login, parent, false,
        DataBindingUtil.getDefaultComponent());
  }

  public abstract void setViewModel(@Nullable BiometricLoginViewModel viewModel);
}
