/*
 * Data binding for a phone sign-in form that keeps a phone input view, a code text field and a
 * submit button in step with a PhoneLoginViewModel. Setters and field-change callbacks set bits in
 * dirtyFlags and request a rebind, and executeBindings then pushes only the values whose bits are
 * set into the views. In the other direction, the phone view's number is written back into the
 * model, each edit of the code field is passed to the model for validation, and the button sends
 * the entered values to the model's sign-in.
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

public final class InputFormBindingImpl extends InputFormBinding implements ClickHandler.Listener, StringCallbackAdapter.StringCallback {
   @Nullable
   private static final SparseIntArray viewIdMap = new SparseIntArray();
   private InputFormBindingImpl.PhoneTextWatcher textWatcher;
   // Bits 1 and 2: observed country and phone fields, bit 4: view model, bit 8: initial bind.
   private long dirtyFlags = -1L;
   @NonNull
   private final ConstraintLayout rootLayout;
   @Nullable
   private final View.OnClickListener clickListener;
   @Nullable
   private final PhoneInputView.PhoneNumberChangeListener phoneChangeListener;

   static {
      // The code input layout has no binding tag, so this map gives it slot 4 of the bindings
      // array.
      viewIdMap.put(R.id.smsLoginCodeInputLayout, 4);
   }

   public InputFormBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
      // Five slots are collected: root, phone view, code field and button from their tags, and
      // slot 4 from viewIdMap.
      this(component, view, mapBindings(component, view, 5, null, viewIdMap));
   }

   private InputFormBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
      super(component, view, (MaterialButton)bindings[3], (TextInputEditText)bindings[2], (TextInputLayout)bindings[4], (PhoneInputView)bindings[1]);
      this.submitButton.setTag(null);
      this.rootLayout = (ConstraintLayout)bindings[0];
      this.rootLayout.setTag(null);
      this.inputText.setTag(null);
      this.phoneView.setTag(null);
      // Binding tags are cleared above once the views are captured, and the root is then tagged so
      // it can be looked up again.
      this.setRootTag(view);
      // The source id given here reaches onClick, which ignores it.
      this.clickListener = new ClickHandler(this, 2);
      this.phoneChangeListener = new StringCallbackAdapter(this);
      // Setting bit 8 here makes the first executeBindings attach the listeners and push every
      // value.
      this.invalidateAll();
   }

   @Override
   public final void invalidateAll() {
      synchronized (this) {
         this.dirtyFlags = 8L;
      }
      this.requestRebind();
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized (this) {
         if (this.dirtyFlags == 0L) {
            return false;
         }
      }
      return true;
   }

   @Override
   public final boolean setVariable(int variableId, @Nullable Object value) {
      boolean handled;
      // Only variable id 31 is handled; any other id leaves the binding unchanged and returns
      // false.
      if(31 == variableId) {
         this.setViewModel((PhoneLoginViewModel)value);
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }

   @Override
   public final void setViewModel(@Nullable PhoneLoginViewModel model) {
      this.viewModel = model;
      synchronized (this) {
         this.dirtyFlags |= 4L;
      }

      this.notifyPropertyChanged(31);
      super.requestRebind();
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      boolean changed;
      switch(localFieldId) {
      // These local ids match the slots passed to updateRegistration for the country and phone
      // fields in executeBindings.
      case 0:
         changed = this.onCountryChanged(fieldId);
         break;
      case 1:
         changed = this.onPhoneChanged(fieldId);
         break;
      default:
         changed = false;
      }

      return changed;
   }

   private boolean onCountryChanged(int fieldId) {
      boolean changed;
      // Only a change reported with field id 0 marks the field dirty; any other id returns false.
      if(fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 1L;
         }

         changed = true;
      } else {
         changed = false;
      }

      return changed;
   }

   private boolean onPhoneChanged(int fieldId) {
      boolean changed;
      if(fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 2L;
         }

         changed = true;
      } else {
         changed = false;
      }

      return changed;
   }

   @Override
   public final void executeBindings() {
      long dirty;
      // The flags are read and cleared under the lock, so changes that arrive during this pass set
      // their bits again instead of being lost.
      synchronized (this) {
         dirty = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }
      InputFormBindingImpl.PhoneTextWatcher watcherValue = null;
      ObservableField<Country> countryField = null;
      String phone = null;
      ObservableField<String> phoneField = null;
      Country country = null;
      PhoneLoginViewModel model = this.viewModel;
      // Each mask pairs one field bit with bits 4 and 8; for example, dirty 1 (country changed)
      // passes only 0xd and updates only the selected country, while dirty 8 passes every mask.
      if ((0xfL & dirty) != 0L) {
         if ((0xcL & dirty) != 0L && model != null) {
            InputFormBindingImpl.PhoneTextWatcher watcher;
            // One watcher is kept and reused; only its view model is replaced when the model
            // changes.
            if (this.textWatcher == null) {
               watcher = new InputFormBindingImpl.PhoneTextWatcher();
               this.textWatcher = watcher;
            } else {
               watcher = this.textWatcher;
            }
            watcherValue = (watcher.viewModel = model) == null ? null : watcher;
         }
         if ((0xdL & dirty) != 0L) {
            if (model != null) {
               countryField = model.country;
            }
            // With a null model the registration gets null, which drops the listener on the
            // previous model's field.
            this.updateRegistration(0, countryField);
            if (countryField != null) {
               country = countryField.get();
            }
         }
         if ((0xeL & dirty) != 0L) {
            if (model != null) {
               phoneField = model.phoneNumber;
            }
            this.updateRegistration(1, phoneField);
            if (phoneField != null) {
               phone = phoneField.get();
            }
         }
      }
      // The listeners are attached only on the initial bind because they read this.viewModel when
      // they fire rather than capturing it.
      if ((8L & dirty) != 0L) {
         this.submitButton.setOnClickListener(this.clickListener);
         PhoneInputView.setPhoneNumberChangeListener(this.phoneView, this.phoneChangeListener);
      }
      if ((0xcL & dirty) != 0L) {
         // When the model is null, watcherValue stays null, so the code field ends up with no
         // model watcher.
         TextViewBindingAdapter.setTextWatcher(this.inputText, null, watcherValue, null, null);
      }
      if ((0xeL & dirty) != 0L) {
         this.phoneView.setPhoneNumber(phone);
      }
      if ((0xdL & dirty) != 0L) {
         this.phoneView.setSelectedCountry(country);
      }
   }

   @Override
   public final void onClick(int sourceId) {
      PhoneLoginViewModel model = this.viewModel;
      // The sign-in goes ahead only when the model, the selected country, the code field and its
      // text are all present; otherwise the click does nothing.
      if((model != null ? 1 : 0) != 0 && this.phoneView != null && this.phoneView.selectedCountry != null) {
         this.phoneView.selectedCountry.getPhoneCode();
         if(this.inputText != null) {
            this.inputText.getText();
            if(this.inputText.getText() != null) {
               this.inputText.getText();
               String phoneCode = this.phoneView.selectedCountry.getPhoneCode();
               String phone = this.phoneView.phoneNumber;
               String password = this.inputText.getText().toString();
               Intrinsics.checkNotNullParameter(phoneCode, "countryCode");
               Intrinsics.checkNotNullParameter(phone, "phone");
               Intrinsics.checkNotNullParameter(password, "password");
               // Validation receives the code and number joined, so "+1" and "5550100" become
               // "+15550100", while sign-in receives them separately along with the entered code.
               if(model.validateSmsLoginInput(new StringBuilder().append(phoneCode).append(phone).toString(), password)) {
                  // Loading is set to true before the sign-in call starts.
                  model.getLoading().setValue(Boolean.TRUE);
                  model.signInWithSmsCode(phoneCode, phone, password);
               }
            }
         }
      }

   }

   @Override
   public final void onValue(String phone) {
      PhoneLoginViewModel model = this.viewModel;
      if((model != null ? 1 : 0) != 0) {
         Intrinsics.checkNotNullParameter(phone, "phone");
         // Setting the observed field fires onPhoneChanged when the value differs, which marks bit
         // 2 and later pushes the same number back into the phone view.
         model.phoneNumber.set(phone);
      }

   }

   /**
    * Forwards each edit of the code field to the model's validation; viewModel must be set before
    * the watcher is attached, which executeBindings does.
    */
   public static final class PhoneTextWatcher implements TextViewBindingAdapter.OnTextChanged {
      PhoneLoginViewModel viewModel;

      @Override
      public final void onTextChanged(CharSequence text, int start, int before, int count) {
         PhoneLoginViewModel model = this.viewModel;
         Intrinsics.checkNotNullParameter(text, "s");
         model.validateSmsCode(text.toString());
      }
   }
}
