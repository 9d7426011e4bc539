/*
 * Declares the view binding for the fragment_sms_login layout: a submit button, a text input with
 * its layout, a phone input view and a bindable PhoneLoginViewModel. inflate builds the layout
 * through data binding and returns the concrete subclass, which supplies setViewModel and the
 * expression bindings.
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

/**
 * Base binding for the fragment_sms_login layout. The concrete layout class implements setViewModel and
 * the field bindings.
 */
public abstract class InputFormBinding extends ViewDataBinding {

    @NonNull
    public final MaterialButton submitButton;
    @NonNull
    public final PhoneInputView phoneView;
    @Bindable
    protected PhoneLoginViewModel viewModel;
    @NonNull
    public final TextInputEditText inputText;
    @NonNull
    private TextInputLayout inputLayout;

    /**
     * The 2 passed to the base class is the number of observable slots the concrete binding can
     * register; the subclass passes in views it has already found in the inflated layout.
     */
    protected InputFormBinding(Object bindingComponent, View root, MaterialButton submitButton, TextInputEditText inputText, TextInputLayout inputLayout, PhoneInputView phoneView) {
        super(bindingComponent, root, 2);
        this.submitButton = submitButton;
        this.inputText = inputText;
        this.inputLayout = inputLayout;
        this.phoneView = phoneView;
    }

    @NonNull
    public static InputFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // attachToParent is false, so the caller adds the returned root to container itself; the
        // cast works only because the layout's generated binding extends this class.
        return (InputFormBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sms_login, container, false, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setViewModel(@Nullable PhoneLoginViewModel viewModel);
}
