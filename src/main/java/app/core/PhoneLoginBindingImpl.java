/*
 * Links a PhoneLoginViewModel and the phone login layout in both directions. Toward the views,
 * executeBindings pushes the model's country and phoneNumber fields into the PhoneInputView and
 * attaches a text watcher to the password input. Toward the model, onValue copies numbers entered
 * in the PhoneInputView into phoneNumber, the watcher forwards password edits, and onClick
 * validates the input and starts sign-in. Dirty bits decide which views each pass touches: 0x1 is
 * country, 0x2 phone number, 0x4 view model and 0x8 a full refresh.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.weltatix.client.domain.model.Country;

import kotlin.jvm.internal.Intrinsics;

import com.weltatix.client.R;

public final class PhoneLoginBindingImpl extends PhoneLoginBinding implements StringCallbackAdapter.StringCallback,
        ClickHandler.Listener {
    /**
     * Cached across passes, so a new model reuses the same watcher object and only its value field
     * changes.
     */
    private PhoneTextWatcher phoneWatcher;

    /**
     * Only the password layout is located by id, into slot 4. mapBindings puts the root in slot 0
     * and the PhoneInputView, password input and button in slots 1 to 3.
     */
    private static final SparseIntArray sViewIds = new SparseIntArray();

    static {
        sViewIds.put(R.id.passwordLoginPasswordInputLayout, 4);
    }

    private long mDirtyFlags = -1;

    @NonNull
    private final ConstraintLayout mRootLayout;

    @Nullable
    private final PhoneInputView.PhoneNumberChangeListener phoneChangeListener;

    @Nullable
    private final android.view.View.OnClickListener clickListener;

    public PhoneLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewIds));
    }

    private PhoneLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (MaterialButton) bindings[3],
                (TextInputEditText) bindings[2],
                (TextInputLayout) bindings[4],
                (PhoneInputView) bindings[1]);

        this.button.setTag(null);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.phoneInput.setTag(null);
        this.phoneView.setTag(null);
        this.setRootTag(root);
        // These listeners are created once and attached only on a full refresh (0x8). onValue and
        // onClick read this.viewModel when called, so swapping the view model needs no
        // reattach.
        phoneChangeListener = new StringCallbackAdapter(this);
        clickListener = new ClickHandler(this, 2);

        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Plain assignment drops earlier bits. Bit 0x8 is in every mask executeBindings tests,
            // so the next pass refreshes everything and attaches the listeners.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 31 is the id setViewModel reports through notifyPropertyChanged. Other ids return false
        // without a change.
        if (31 == variableId) {
            setViewModel((PhoneLoginViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable PhoneLoginViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 0x4 falls in masks 0xd, 0xc and 0xe. A new model therefore rereads country and
            // phone number and retargets the watcher, but the button and phone-view listeners are
            // not attached again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onCountryChanged(fieldId);
            case 1:
                return onPhoneChanged(fieldId);
            default:
                return false;
        }
    }

    private boolean onCountryChanged(int fieldId) {
        // Slot 0 is the registered country field. Only field id 0 sets bit 0x1.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onPhoneChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock; a change that arrives during the pass sets new
            // bits for the following one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Country countryValue = null;
        ObservableField<Country> countryGet = null;
        PhoneLoginViewModel viewModel = this.viewModel;
        String phoneNumberGet = null;
        PhoneTextWatcher phoneWatcher = null;
        ObservableField<String> phoneNumber = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // Example: when the user picks a country the field fires and sets bit 0x1. That bit
            // matches 0xd but not 0xc or 0xe, so only setSelectedCountry runs on the next pass.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.country
                        countryGet = viewModel.country;
                    }
                    // Ties slot 0 to the current model's country field, or releases it when the
                    // model is null.
                    updateRegistration(0, countryGet);


                if (countryGet != null) {
                    // read viewModel.country.get()
                    countryValue = countryGet.get();
                }
            }
            if ((dirtyFlags & 0xcL) != 0) {

                    if (viewModel != null) {
                        // reuse the cached watcher and point it at the current view model
                        PhoneTextWatcher watcher;
                        if (this.phoneWatcher == null) {
                            watcher = new PhoneTextWatcher();
                            this.phoneWatcher = watcher;
                        } else {
                            watcher = this.phoneWatcher;
                        }
                        // value is assigned the model before the test. The model is non-null
                        // inside this block, so phoneWatcher ends as the watcher. With a null
                        // model the block is skipped and null reaches setTextWatcher below.
                        phoneWatcher = (watcher.value = viewModel) == null ? null : watcher;
                    }
                }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.phoneNumber
                        phoneNumber = viewModel.phoneNumber;
                    }
                    // Same re-registration as for country, for slot 1 and the phoneNumber field.
                    updateRegistration(1, phoneNumber);


                if (phoneNumber != null) {
                    // read viewModel.phoneNumber.get()
                    phoneNumberGet = phoneNumber.get();
                }
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            this.button.setOnClickListener(clickListener);
            PhoneInputView.setPhoneNumberChangeListener(this.phoneView, phoneChangeListener);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Only the on-text-changed callback is set; the before and after callbacks and the
            // inverse listener are null, so nothing writes this field back into the model
            // automatically.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneInput,
                    (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null,
                    (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged) phoneWatcher,
                    (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null,
                    (androidx.databinding.InverseBindingListener) null);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // A null number, from a null model or value, is passed on unchanged.
            this.phoneView.setPhoneNumber(phoneNumberGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.phoneView.setSelectedCountry(countryValue);
        }
    }

    /**
     * Forwards every edit of the password input to validatePasswordInput on the model in value. It
     * is attached only after executeBindings has set value to a non-null model.
     */
    public static final class PhoneTextWatcher implements androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged {
        PhoneLoginViewModel value;

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            PhoneLoginViewModel viewModel = this.value;
            // Kotlin's check throws NullPointerException naming "s" when the text is null.
            Intrinsics.checkNotNullParameter(s, "s");
            viewModel.validatePasswordInput(s.toString());
        }
    }

    @Override
    public final void onValue(String phone) {
        PhoneLoginViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = (viewModel != null) ? true : false;
        if (viewModelJavaLangObjectNull) {
            Intrinsics.checkNotNullParameter(phone, "phone");
            viewModel.phoneNumber.set(phone);
        }
    }


    @Override
    public final void onClick(int position) {
        PhoneLoginViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = (viewModel != null) ? true : false;
        if (viewModelJavaLangObjectNull && this.phoneView != null && this.phoneView.selectedCountry != null) {
            this.phoneView.selectedCountry.getPhoneCode();
            if (this.phoneInput != null) {
                this.phoneInput.getText();
                if (this.phoneInput.getText() != null) {
                    this.phoneInput.getText();
                    String countryCode = this.phoneView.selectedCountry.getPhoneCode();
                    String phone = this.phoneView.phoneNumber;
                    String password = this.phoneInput.getText().toString();
                    // Each check throws NullPointerException with the parameter name if its value
                    // is null; the three checks run before any string is built.
                    Intrinsics.checkNotNullParameter(countryCode, "countryCode");
                    Intrinsics.checkNotNullParameter(phone, "phone");
                    Intrinsics.checkNotNullParameter(password, "password");
                    String fullPhone = countryCode + phone;
                    if (viewModel.validatePasswordLoginInput(fullPhone, password)) {
                        viewModel.getLoading().setValue(Boolean.TRUE);
                        viewModel.signInWithPassword(countryCode, phone, password);
                    }
                }
            }
        }
    }

}
