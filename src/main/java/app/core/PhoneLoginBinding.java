/*
 * Abstract binding for a phone-and-password login layout. It exposes the submit button, a text
 * input whose content the subclass treats as the password, and the phone entry view. It also keeps
 * a bindable PhoneLoginViewModel for the concrete subclass to store and bind. Obtain an instance
 * through inflate, then call setViewModel.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.weltatix.client.R;

public abstract class PhoneLoginBinding extends ViewDataBinding {
	@NonNull
	public final MaterialButton button;
	@NonNull
	public final TextInputEditText phoneInput;
	@NonNull
	private TextInputLayout phoneLayout;
	@NonNull
	public final PhoneInputView phoneView;
	@Bindable
	protected PhoneLoginViewModel viewModel;

	protected PhoneLoginBinding(Object bindingComponent, View root, MaterialButton button, TextInputEditText phoneInput, TextInputLayout phoneLayout, PhoneInputView phoneView) {
		// Reserves two observable slots, which the subclass uses for the model's country and phone
		// number fields.
		super(bindingComponent, root, 2);
		this.button = button;
		this.phoneInput = phoneInput;
		this.phoneLayout = phoneLayout;
		this.phoneView = phoneView;
	}

	@NonNull
	public static PhoneLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root) {
		// Inflates without attaching to root, using the default binding component. The cast holds
		// only if this layout's binding extends this class.
		return (PhoneLoginBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_pasword_login, root, false, DataBindingUtil.getDefaultComponent());
	}

	public abstract void setViewModel(@Nullable PhoneLoginViewModel viewModel);
}
