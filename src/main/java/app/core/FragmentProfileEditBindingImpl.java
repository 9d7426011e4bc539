/*
 * Binds a profile-edit screen to a ProfileEditViewModel: the avatar image comes from the model's
 * photoUrl, the RecyclerView adapter from its menu field, and there are back and action buttons. A
 * long of dirty bits records what changed: 0x1 is the photo URL, 0x2 the menu, 0x4 the view model
 * and 0x8 a full refresh. executeBindings takes and clears these bits under the object lock and
 * refreshes only the views they cover. The two observable fields are registered in local slots 0
 * and 1, so their changes return through onFieldChange as bit 0x1 or 0x2. Button presses come back
 * through ClickHandler as onClick with id 1 or 2.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.weltatix.client.domain.model.Account;
import com.weltatix.client.utils.binding.BindingAdapters;
import com.weltatix.client.R;

public final class FragmentProfileEditBindingImpl extends FragmentProfileEditBinding implements ClickHandler.Listener {
    /**
     * Maps the header and content view ids to slots 5 and 6 of the array that mapBindings returns.
     */
    private static final SparseIntArray sViewIds;

    static {
        sViewIds = new SparseIntArray();
        FragmentProfileEditBindingImpl.sViewIds.put(R.id.profile_edit_header, 5);
        FragmentProfileEditBindingImpl.sViewIds.put(R.id.profile_edit_content, 6);
    }

    /**
     * Pending-work bits, set by invalidateAll, setViewModel and the field-change handlers. Every
     * method here reads and writes them inside synchronized(this).
     */
    private long mDirtyFlags;

    @NonNull
    private final ConstraintLayout mRootLayout;

    @Nullable
    private final View.OnClickListener editClickListener;
    @Nullable
    private final View.OnClickListener backClickListener;

    private final ImageButton backButton;

    public FragmentProfileEditBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Seven slots: 0 is the root; 1 to 4 are the image, back button, recycler and action
        // button; 5 and 6 come from sViewIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, FragmentProfileEditBindingImpl.sViewIds));
    }

    private FragmentProfileEditBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, (ImageView) bindings[1],
                (LinearLayout) bindings[6],
                (MaterialButton) bindings[4],
                (ConstraintLayout) bindings[5],
                (RecyclerView) bindings[3]);
        this.mDirtyFlags = -1;
        this.imageView.setTag(null);
        this.actionButton.setTag(null);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.backButton = (ImageButton) bindings[2];
        this.backButton.setTag(null);
        this.recyclerView.setTag(null);
        this.setRootTag(root);
        // Ids 1 and 2 are the two cases handled in onClick: 1 for back and 2 for edit.
        this.backClickListener = new ClickHandler(this, 1);
        // Both listeners are created once and read mViewModel only when clicked, so replacing the
        // model needs no new listeners.
        this.editClickListener = new ClickHandler(this, 2);

        // Sets bit 0x8 so the first pass reads both observables and attaches the click listeners.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Plain assignment drops earlier bits. Bit 0x8 is part of every mask executeBindings
            // tests, so every view is still refreshed.
            mDirtyFlags = 8L;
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
        // 31 is the id setViewModel reports through notifyPropertyChanged. Any other id leaves the
        // binding unchanged and returns false.
        if (31 == variableId) {
            setViewModel((ProfileEditViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable ProfileEditViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x4 falls in masks 0xd and 0xe but not in 0x8, so a new model rereads photoUrl
            // and menu while the click listeners stay attached as they are.
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onPhotoUrlChanged(fieldId);
            case 1:
                return onItemsChanged(fieldId);
            default:
                return false;
        }
    }

    /**
     * Handles slot 0, the registered photoUrl field. Only field id 0 sets bit 0x1 and returns
     * true; other ids are ignored.
     */
    private boolean onPhotoUrlChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onItemsChanged(int fieldId) {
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
        // The flags are copied and zeroed under the lock, so a change that arrives while views are
        // being updated sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProfileEditMenuAdapter itemsGet = null;
        ObservableField<String> photoUrl = null;
        String photoUrlGet = null;
        ProfileEditViewModel viewModel = this.mViewModel;
        ObservableField<ProfileEditMenuAdapter> items = null;

        // 0xf is the union of all four bits. Inside it, 0xd (photo, model, full) and 0xe (menu,
        // model, full) decide which field is reread. Example: with only 0x2 set, 0x2 & 0xd is 0,
        // so the adapter is reset but the image is not reloaded.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.photoUrl
                        photoUrl = viewModel.photoUrl;
                    }
                    // Registering again on every pass moves slot 0 to the current model's photoUrl
                    // field. When the model is null it unregisters, so a field the binding no
                    // longer shows stops marking bits.
                    updateRegistration(0, photoUrl);


                if (photoUrl != null) {
                    // read viewModel.photoUrl.get()
                    photoUrlGet = photoUrl.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.menu
                        items = viewModel.menu;
                    }
                    updateRegistration(1, items);


                if (items != null) {
                    // read viewModel.menu.get()
                    itemsGet = items.get();
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // When the model or its photoUrl value is null, loadImage receives null.
            BindingAdapters.loadImage(this.imageView, photoUrlGet, null);
        }
        // Only a full refresh attaches the listeners, which are the fixed objects built in the
        // constructor.
        if ((dirtyFlags & 0x8L) != 0) {

            this.actionButton.setOnClickListener(editClickListener);
            this.backButton.setOnClickListener(backClickListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Passing a null adapter, when the model or its menu value is null, leaves the list
            // with no adapter.
            this.recyclerView.setAdapter(itemsGet);
        }
    }

    @Override
    public final void onClick(int position) {
        switch (position) {
            case 1: {
                ProfileEditViewModel viewModel = this.mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel != null) ? true : false;
                if (viewModelJavaLangObjectNull) {
                    NavController navController = viewModel.navController;
                    if (navController != null) {
                        navController.navigateUp();
                    }
                }
                break;
            }
            case 2: {
                ProfileEditViewModel viewModel = this.mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel != null) ? true : false;
                if (viewModelJavaLangObjectNull) {
                    MutableLiveData logOutEvent = viewModel.logOutEvent;
                    Account account = viewModel.account.get();
                    logOutEvent.setValue(account != null ? account.getNickname() : null);
                }
                break;
            }
            default:
                break;
        }
    }
}
