/*
 * Keeps the phone verification dialog's views in step with a PhoneVerifyViewModel. Setters and
 * field-change callbacks OR bits into dirtyFlags and request a rebind. executeBindings then takes
 * and clears those bits and updates only the views whose bits are set. Three observable fields of
 * the view model are registered in slots 0 to 2, so their changes come back through onFieldChange.
 * The class is also the SMS code input's text watcher.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Binds PhoneVerifyViewModel to dialog_phone_verification: the phone input's listeners and its
 * send-code button (text timerText, enabled resendEnabled), the SMS code input (hint, error, typed
 * text into codeText), the verify button and the close button.
 * Dirty bits: 0x1 timerText, 0x2 resendEnabled, 0x4 codeError, 0x8 view model, 0x10 close
 * listener, 0x20 full refresh.
 */
public final class DialogPhoneVerificationBindingImpl extends DialogPhoneVerificationBinding
        implements TextViewBindingAdapter.OnTextChanged {

    @NonNull
    private final View rootLayout;

    /**
     * Starts at -1, all bits set, so hasPendingBindings is true from the start; the constructor's
     * invalidateAll then narrows it to the full-refresh bit.
     */
    private long dirtyFlags = -1L;

    public DialogPhoneVerificationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 6 slots from the layout's binding tags; no id map is passed, so each
        // view here is found by its tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }

    private DialogPhoneVerificationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (PhoneInputView) bindings[1], (TextInputEditText) bindings[2],
                (MaterialButton) bindings[3], (ImageView) bindings[4], (View) bindings[5]);
        this.rootLayout = (View) bindings[0];
        // The tags were only needed to find the views, so they are cleared; setRootTag then links
        // the root view to this binding.
        this.rootLayout.setTag(null);
        this.phoneInput.setTag(null);
        this.codeInput.setTag(null);
        this.verifyButton.setTag(null);
        this.closeButton.setTag(null);
        this.progressLayout.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which sets every view even if no view model is ever given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x20 is in every mask in executeBindings, so other
            // bits would add nothing.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 31, the view model, is accepted; other ids return false so the caller knows this
        // layout does not declare them.
        if (31 == variableId) {
            setViewModel((PhoneVerifyViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable PhoneVerifyViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public void setCloseClickListener(@Nullable View.OnClickListener closeClickListener) {
        this.mCloseClickListener = closeClickListener;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object notices from slots 0 to 2 count, and the slot becomes the dirty bit:
        // slot 2, codeError, gives 1 << 2 = 0x4.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId > 2) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Bits are read and cleared under the lock, so a change that arrives during this pass
            // sets fresh bits and leads to another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PhoneVerifyViewModel viewModel = mViewModel;
        View.OnClickListener closeClickListener = mCloseClickListener;
        ObservableField<String> timerText = null;
        ObservableBoolean resendEnabled = null;
        ObservableField<String> codeError = null;
        String timerTextGet = null;
        boolean resendEnabledGet = false;
        String codeErrorGet = null;

        // 0x29 is full refresh, view model or timerText. A new view model (0x8) rereads all three
        // fields and rewires the listeners, while a timerText change (0x1) only updates the button
        // text.
        if ((dirtyFlags & 0x29L) != 0) {
            if (viewModel != null) {
                timerText = viewModel.getTimerText();
            }
            // Called even with null: this drops the observer from a previous view model's field,
            // so that field no longer marks this binding dirty.
            updateRegistration(0, timerText);
            if (timerText != null) {
                timerTextGet = timerText.get();
            }
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            if (viewModel != null) {
                resendEnabled = viewModel.getResendEnabled();
            }
            updateRegistration(1, resendEnabled);
            if (resendEnabled != null) {
                resendEnabledGet = resendEnabled.get();
            }
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            if (viewModel != null) {
                codeError = viewModel.getCodeError();
            }
            updateRegistration(2, codeError);
            if (codeError != null) {
                codeErrorGet = codeError.get();
            }
        }
        // 0x28 leaves out the field bits, so listeners and the hint change only with the view
        // model or a full refresh; with no view model each gets null, which clears the old one.
        if ((dirtyFlags & 0x28L) != 0) {
            this.phoneInput.setPhoneNumberChangeListener(viewModel != null ? viewModel.getPhoneTextWatcher() : null);
            this.phoneInput.setOnCountrySelectedListener(viewModel != null ? viewModel.getCountrySelectListener() : null);
            this.phoneInput.setOnSubmitButtonClickListener(viewModel != null ? viewModel.getSendCodeClickListener() : null);
            this.codeInput.setHint(viewModel != null ? viewModel.getCodeHint() : null);
            this.verifyButton.setOnClickListener(viewModel != null ? viewModel.getVerifyCodeClickListener() : null);
            // Passing this as the watcher sends typed text to onTextChanged; with no view model
            // the watcher is removed.
            TextViewBindingAdapter.setTextWatcher(this.codeInput, null, viewModel != null ? this : null, null, null);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // A null timer text shows as an empty string.
            this.phoneInput.setSubmitButtonText(timerTextGet != null ? timerTextGet : "");
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            this.phoneInput.setSubmitButtonEnabled(resendEnabledGet);
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            // An empty error string becomes null, so setting codeError to "" removes the error
            // rather than showing an empty one.
            this.codeInput.setError(codeErrorGet == null || codeErrorGet.isEmpty() ? null : codeErrorGet);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // 0x30 means the close listener is set only after its own setter or a full refresh.
            this.closeButton.setOnClickListener(closeClickListener);
        }
    }

    /**
     * The typed SMS code goes into the view model's codeText.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads mViewModel on each change, so text typed while no view model is set is dropped.
        PhoneVerifyViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.getCodeText().set(s.toString());
        }
    }
}
