/*
 * Wires the biometric-login layout's four clickable views to a BiometricLoginViewModel through
 * numbered ClickHandler listeners that all call onClick. The constructor maps the views, creates
 * the handlers and calls invalidateAll, whose flag 0x4 makes the first executeBindings attach the
 * listeners. Each click reads mViewModel at that moment, so a later setViewModel takes effect
 * without reattaching anything, and a click while it is null does nothing.
 */
package app.core;

import android.content.Intent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.NavController;

import com.google.android.material.button.MaterialButton;
import com.weltatix.client.R;

import org.koin.core.qualifier.Qualifier;
import org.koin.core.qualifier.StringQualifier;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

/**
 * Binds the account-backup screen. Four click listeners route through onClick by index.
 * No fields are observed, so only the first pass or invalidateAll changes any view.
 */
public final class AccountBackupBinding extends AccountBackupBaseBinding implements app.core.ClickHandler.Listener {
    /**
     * These views are found by id rather than by binding tag, each mapped to its slot in the
     * bindings array; mapBindings fills the remaining slots 0–4 from the layout's binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logo_text, 5);
        sViewsWithIds.put(R.id.subtitle_text, 6);
        sViewsWithIds.put(R.id.brand_logo, 7);
        sViewsWithIds.put(R.id.brand_text, 8);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final MaterialButton signOutButton;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback4;

    /**
     * Bit 0x2 marks a new view model and 0x4 a full invalidate; the constructor's call to
     * invalidateAll replaces the -1 start value.
     */
    private long dirtyFlags = -1L;

    public AccountBackupBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Builds a 9-slot array of the layout's views and hands it to the private constructor,
        // which picks each view by its slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, AccountBackupBinding.sViewsWithIds));
    }

    private AccountBackupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (ImageView) bindings[1], (TextView) bindings[8], (ImageView) bindings[7], (TextView) bindings[6], (TextView) bindings[5], (MaterialButton) bindings[3], (MaterialButton) bindings[2]);
        this.backButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.signOutButton = (MaterialButton) bindings[4];
        this.signOutButton.setTag(null);
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        // Each mapped view has its tag cleared, and setRootTag links the root view back to this
        // binding.
        this.setRootTag(root);
        // The number given to each ClickHandler is the case it reaches in onClick.
        // Listener 2 goes on secondaryButton and 3 on primaryButton, so the field names don't
        // follow the buttons.
        this.mCallback1 = new app.core.ClickHandler(this, 1);
        this.mCallback2 = new app.core.ClickHandler(this, 2);
        this.mCallback3 = new app.core.ClickHandler(this, 3);
        this.mCallback4 = new app.core.ClickHandler(this, 4);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // The flags are assigned rather than ORed, which drops any pending 0x2;
            // executeBindings only tests 0x4 anyway.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            // The NavController is stored without a dirty bit or a notification, so nothing
            // rebinds; onClick case 4 takes its NavController from the view model instead.
            mNavController = (NavController) variable;
        }
        else if (31 == variableId) {
            setViewModel((BiometricLoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable BiometricLoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 is not tested in executeBindings, so this rebind changes no view; the
            // listeners pick up the new model at click time.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock, so any change made during binding
            // sets fresh bits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Example: after setViewModel alone the flags are 0x2, and 0x2 & 0x4 is 0, so the
        // listeners set earlier stay as they are.
        if ((dirtyFlags & 0x4L) != 0) {
                this.backButton.setOnClickListener(mCallback1);
                this.signOutButton.setOnClickListener(mCallback4);
                this.primaryButton.setOnClickListener(mCallback3);
                this.secondaryButton.setOnClickListener(mCallback2);
        }
    }

    // index is the id given to the ClickHandler of the clicked view
    @Override
    public final void onClick(int index) {
        switch(index) {
            case 1: {
                BiometricLoginViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.back();
                    return;
                }
                break;
            }
            case 2: {
                BiometricLoginViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.navigateToPhoneLogin();
                    return;
                }
                break;
            }
            case 3: {
                BiometricLoginViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // The view model reads the saved account itself: the prompt when biometrics
                    // are on, otherwise the phone login with the saved number.
                    viewModel.navigateToLogin();
                    return;
                }
                break;
            }
            case 4: {
                BiometricLoginViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    if (((SupportState) viewModel.getSupportState().getValue()).isSupportDialogEnabled()) {
                        // With the dialog enabled, the click ends here whether or not the view
                        // model has a NavController; a null one means no navigation happens.
                        NavController navController = viewModel.getNavController();
                        if (navController != null) {
                            navController.navigate(R.id.direct_support_dialog);
                            return;
                        }
                        return;
                    }
                    // otherwise publish the dial intent resolved from the dependency container
                    MutableLiveData intentLiveData = viewModel.getNavigateIntent();
                    // The name is a non-null literal, so this check always passes.
                    Intrinsics.checkNotNullParameter("DIAL_SUPPORT_INTENT", "name");
                    Qualifier qualifier = new StringQualifier("DIAL_SUPPORT_INTENT");
                    // The Intent is looked up by class and string qualifier in the view model's
                    // Koin instance, then set as the new value of getNavigateIntent for its
                    // observers to act on.
                    intentLiveData.setValue(viewModel.getKoin().get(Reflection.getOrCreateKotlinClass(Intent.class), qualifier, null));
                }
                break;
            }
            default:
                break;
        }
    }
}
