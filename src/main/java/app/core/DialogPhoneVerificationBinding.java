/*
 * Declares the views and variables of the phone verification dialog's binding and inflates it. A
 * concrete subclass fills the view fields from the inflated layout and implements the two setters.
 * Each setter stores its value in the protected field behind the matching getter, marks that part
 * as changed and asks for a rebind. Callers inflate the binding, then give it a
 * PhoneVerifyViewModel and a close listener.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.weltatix.client.R;

/**
 * Base binding for dialog_phone_verification (concrete class: DialogPhoneVerificationBindingImpl).
 * Views by tag: binding_1 phone input, binding_2 SMS code input, binding_3 verify button, binding_4
 * close button, binding_5 progress overlay.
 */
public abstract class DialogPhoneVerificationBinding extends ViewDataBinding {
    @NonNull
    public final PhoneInputView phoneInput;
    @NonNull
    public final TextInputEditText codeInput;
    @NonNull
    public final MaterialButton verifyButton;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final View progressLayout;

    /**
     * Holds the view model last handed to setViewModel; the subclass reads it on each rebind and
     * wires it to the views.
     */
    @Bindable
    protected PhoneVerifyViewModel mViewModel;
    @Bindable
    protected View.OnClickListener mCloseClickListener;

    protected DialogPhoneVerificationBinding(Object _bindingComponent, View _root, PhoneInputView phoneInput,
            TextInputEditText codeInput, MaterialButton verifyButton, ImageView closeButton, View progressLayout) {
        // 3 observed fields: timerText, resendEnabled, codeError.
        super(_bindingComponent, _root, 3);
        this.phoneInput = phoneInput;
        this.codeInput = codeInput;
        this.verifyButton = verifyButton;
        this.closeButton = closeButton;
        this.progressLayout = progressLayout;
    }

    /**
     * Null is accepted; the subclass then clears every view-model listener, the hint and the
     * watcher on the code input.
     */
    public abstract void setViewModel(@Nullable PhoneVerifyViewModel viewModel);

    public abstract void setCloseClickListener(@Nullable View.OnClickListener closeClickListener);

    /**
     * Returns whatever was last set, or null before any setter call.
     */
    @Nullable
    public PhoneVerifyViewModel getViewModel() {
        return mViewModel;
    }

    @Nullable
    public View.OnClickListener getCloseClickListener() {
        return mCloseClickListener;
    }

    /**
     * Uses the default binding component; when attachToRoot is false the caller must add the root
     * view itself, and root only supplies layout params.
     */
    @NonNull
    public static DialogPhoneVerificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<DialogPhoneVerificationBinding>inflateInternal(inflater, R.layout.dialog_phone_verification,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
