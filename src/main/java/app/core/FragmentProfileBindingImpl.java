/*
 * Keeps the profile screen's views in step with a ProfileViewModel whose fields are observables.
 * setViewModel, invalidateAll and the observable callbacks only set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits, re-registers a listener on
 * each observable it reads, and pushes only the changed values into the text, image, visibility
 * and adapter setters. The edit button and the tokens balance container get ClickHandlers that
 * call back into onClick, which reads the view model current at click time and navigates through
 * its NavController. Methods touch mDirtyFlags only while holding the instance lock.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.weltatix.client.R;
import com.weltatix.client.utils.binding.BindingAdapters;

/**
 * Binds a ProfileViewModel to the profile screen. It also acts as the position callback for its
 * own two ClickHandlers, so onClick only ever receives the ids 1 and 2 given below.
 */
public final class FragmentProfileBindingImpl extends FragmentProfileBinding implements ClickHandler.Listener {

    /**
     * Maps the ids of views that have an id but no bound expression to slots 11 to 17 of the
     * bindings array. mapBindings then hands them to the constructor alongside the bound views,
     * which sit in slots 0 to 10.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 11);
        sViewsWithIds.put(R.id.profile_header_divider, 12);
        sViewsWithIds.put(R.id.close_button, 13);
        sViewsWithIds.put(R.id.profile_header_background, 14);
        sViewsWithIds.put(R.id.profile_balance_layout, 15);
        sViewsWithIds.put(R.id.profile_balance_label, 16);
        sViewsWithIds.put(R.id.product_details_divider, 17);
    }
    // views
    @NonNull
    private final ConstraintLayout constraintRoot;
    // click listeners
    @Nullable
    private final View.OnClickListener mNavigateListener2;
    @Nullable
    private final View.OnClickListener mNavigateListener1;

    /**
     * Builds an 18-slot array from the view tree under root, so index 17 is the highest slot the
     * private constructor may read, then hands that array to the private constructor.
     */
    public FragmentProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, null, sViewsWithIds));
    }
    /**
     * Casts each slot to its widget type and passes them in the order the base constructor
     * expects; a slot holding the wrong kind of view fails here with a ClassCastException.
     */
    private FragmentProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (TextView) bindings[9]
            , (MaterialCardView) bindings[11]
            , (ImageView) bindings[1]
            , (MaterialCardView) bindings[4]
            , (View) bindings[14]
            , (ImageView) bindings[10]
            , (ConstraintLayout) bindings[17]
            , (TextView) bindings[13]
            , (ConstraintLayout) bindings[12]
            , (TextView) bindings[5]
            , (RecyclerView) bindings[8]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[16]
            , (ConstraintLayout) bindings[15]
            , (TextView) bindings[6]
            , (LinearLayout) bindings[7]
            );
        // Clears the tags of the bound views, which mapBindings has already used to place them in
        // the array.
        this.appVersionView.setTag(null);
        this.avatarView.setTag(null);
        this.rmbBalanceContainer.setTag(null);
        this.editProfileButton.setTag(null);
        this.tokensBalanceView.setTag(null);
        // Slot 0 is not passed to the base constructor, so this class keeps the root layout
        // itself.
        this.constraintRoot = (ConstraintLayout) bindings[0];
        this.constraintRoot.setTag(null);
        this.menuList.setTag(null);
        this.nicknameView.setTag(null);
        this.phoneView.setTag(null);
        this.rmbBalanceView.setTag(null);
        this.tokensBalanceContainer.setTag(null);
        // Tags the root view with this binding so the binding can be found again from the view.
        setRootTag(root);
        // listeners
        mNavigateListener2 = new ClickHandler(this, 2);
        // Each handler carries the position onClick switches on. 2 is attached to the edit button
        // and 1 to the tokens balance container, both in executeBindings.
        mNavigateListener1 = new ClickHandler(this, 1);
        // Schedules the first binding pass. It must come after the listeners are created, because
        // that pass is what attaches them to the views.
        invalidateAll();
    }

    /**
     * Replaces the dirty bits with flag 10 (0x400) alone rather than OR-ing it in. Every mask
     * tested in executeBindings contains 0x400, so this single bit still refreshes every view and
     * re-attaches both click listeners.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1024L;
        }
        requestRebind();
    }

    /**
     * True from the moment a change is recorded until executeBindings zeroes the bits.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 31 is accepted, and its value is cast to ProfileViewModel, so another type
     * under that id throws ClassCastException. Any other id is left alone and reported as false.
     */
    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (31 == variableId) {
            setViewModel((ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets flag 9 (0x200), which every per-field mask in executeBindings contains, so a new or
     * null view model re-reads all nine observables on the next pass. The listeners are not
     * re-attached, because onClick reads mViewModel only when a click happens.
     */
    @Override
    public final void setViewModel(@Nullable ProfileViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot number passed to updateRegistration in executeBindings (0 to 8), so
     * each case must stay paired with the same field there. Unknown slots mark nothing and return
     * false.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTokensBalanceVisibility(fieldId);
            case 1 :
                return onChangeViewModelTokensBalance(fieldId);
            case 2 :
                return onChangeViewModelPhone(fieldId);
            case 3 :
                return onChangeViewModelNickname(fieldId);
            case 4 :
                return onChangeViewModelMenuAdapter(fieldId);
            case 5 :
                return onChangeViewModelRmbBalanceVisibility(fieldId);
            case 6 :
                return onChangeViewModelPhotoUrl(fieldId);
            case 7 :
                return onChangeViewModelRmbBalance(fieldId);
            case 8 :
                return onChangeViewModelAppVersion(fieldId);
        }
        return false;
    }
    /**
     * Like the eight handlers after it, sets only its own field's bit, and only for fieldId 0, the
     * id an observable reports when its whole value changes. Other ids return false and schedule
     * nothing.
     */
    private boolean onChangeViewModelTokensBalanceVisibility(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTokensBalance(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPhone(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNickname(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMenuAdapter(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRmbBalanceVisibility(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPhotoUrl(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRmbBalance(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAppVersion(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Snapshots the bits and zeroes them under the lock, so a change arriving mid-pass sets a
     * fresh bit and gets its own pass instead of being lost. Example: tokensBalance.set fires
     * onFieldChange(1, ..., 0), which sets 0x2. In the next pass 0x2 matches only 0x602 (besides
     * 0x7ff), so only the tokensBalance read and tokensBalanceView's text run.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelTokensBalanceVisibilityGet = 0;
        String viewModelTokensBalanceGet = null;
        ObservableInt viewModelTokensBalanceVisibility = null;
        String viewModelPhoneGet = null;
        ObservableField<String> viewModelTokensBalance = null;
        String viewModelNicknameGet = null;
        ProfileViewModel viewModel = mViewModel;
        ProfileMenuAdapter viewModelMenuAdapterGet = null;
        int viewModelRmbBalanceVisibilityGet = 0;
        String viewModelPhotoUrlGet = null;
        ObservableField<String> viewModelPhone = null;
        String viewModelRmbBalanceGet = null;
        ObservableField<ProfileMenuAdapter> viewModelMenuAdapter = null;
        String viewModelAppVersionGet = null;
        ObservableInt viewModelRmbBalanceVisibility = null;
        ObservableField<String> viewModelPhotoUrl = null;
        ObservableField<String> viewModelRmbBalance = null;
        ObservableField<String> viewModelNickname = null;
        ObservableField<String> viewModelAppVersion = null;

        // 0x7ff covers flags 0 to 10; with none set the read phase is skipped and every local
        // keeps its default.
        if ((dirtyFlags & 0x7ffL) != 0) {

                if ((dirtyFlags & 0x601L) != 0) {

                        // With a null view model the observable stays null, so updateRegistration
                        // below drops any listener left from an earlier model and the value falls
                        // back to 0.
                        if (viewModel != null) {
                            // read viewModel.tokensBalanceVisibility
                            viewModelTokensBalanceVisibility = viewModel.tokensBalanceVisibility;
                        }
                        // Registering on every read keeps slot 0 listening to the observable the
                        // current view model holds, not to one belonging to a model set earlier.
                        updateRegistration(0, viewModelTokensBalanceVisibility);

                        if (viewModelTokensBalanceVisibility != null) {
                            // read viewModel.tokensBalanceVisibility.get()
                            viewModelTokensBalanceVisibilityGet = viewModelTokensBalanceVisibility.get();
                        }
                }
                if ((dirtyFlags & 0x602L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.tokensBalance
                            viewModelTokensBalance = viewModel.tokensBalance;
                        }
                        updateRegistration(1, viewModelTokensBalance);

                        if (viewModelTokensBalance != null) {
                            // read viewModel.tokensBalance.get()
                            viewModelTokensBalanceGet = viewModelTokensBalance.get();
                        }
                }
                if ((dirtyFlags & 0x604L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.phone
                            viewModelPhone = viewModel.phone;
                        }
                        updateRegistration(2, viewModelPhone);

                        if (viewModelPhone != null) {
                            // read viewModel.phone.get()
                            viewModelPhoneGet = viewModelPhone.get();
                        }
                }
                if ((dirtyFlags & 0x608L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.nickname
                            viewModelNickname = viewModel.nickname;
                        }
                        updateRegistration(3, viewModelNickname);

                        if (viewModelNickname != null) {
                            // read viewModel.nickname.get()
                            viewModelNicknameGet = viewModelNickname.get();
                        }
                }
                // The menu adapter is held in an observable too, so replacing it through set
                // rebinds the list without a new view model.
                if ((dirtyFlags & 0x610L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.menuAdapter
                            viewModelMenuAdapter = viewModel.menuAdapter;
                        }
                        updateRegistration(4, viewModelMenuAdapter);

                        // A null view model or an empty adapter field leaves
                        // viewModelMenuAdapterGet null, which clears the list's adapter in the
                        // apply phase.
                        if (viewModelMenuAdapter != null) {
                            // read viewModel.menuAdapter.get()
                            viewModelMenuAdapterGet = viewModelMenuAdapter.get();
                        }
                }
                if ((dirtyFlags & 0x620L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.rmbBalanceVisibility
                            viewModelRmbBalanceVisibility = viewModel.rmbBalanceVisibility;
                        }
                        updateRegistration(5, viewModelRmbBalanceVisibility);

                        if (viewModelRmbBalanceVisibility != null) {
                            // read viewModel.rmbBalanceVisibility.get()
                            viewModelRmbBalanceVisibilityGet = viewModelRmbBalanceVisibility.get();
                        }
                }
                if ((dirtyFlags & 0x640L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.photoUrl
                            viewModelPhotoUrl = viewModel.photoUrl;
                        }
                        updateRegistration(6, viewModelPhotoUrl);

                        if (viewModelPhotoUrl != null) {
                            // read viewModel.photoUrl.get()
                            viewModelPhotoUrlGet = viewModelPhotoUrl.get();
                        }
                }
                if ((dirtyFlags & 0x680L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.rmbBalance
                            viewModelRmbBalance = viewModel.rmbBalance;
                        }
                        updateRegistration(7, viewModelRmbBalance);

                        if (viewModelRmbBalance != null) {
                            // read viewModel.rmbBalance.get()
                            viewModelRmbBalanceGet = viewModelRmbBalance.get();
                        }
                }
                // Each of the nine read blocks follows the same pattern: its mask is its own bit
                // plus 0x200 and 0x400. Example: 0x700 is 0x100 (appVersion) plus 0x200 plus
                // 0x400.
                if ((dirtyFlags & 0x700L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.appVersion
                            viewModelAppVersion = viewModel.appVersion;
                        }
                        updateRegistration(8, viewModelAppVersion);

                        if (viewModelAppVersion != null) {
                            // read viewModel.appVersion.get()
                            viewModelAppVersionGet = viewModelAppVersion.get();
                        }
                }
        }
        // The apply phase tests the same masks as the read phase, so a view is touched only when
        // the value it shows was read in this pass.
        if ((dirtyFlags & 0x700L) != 0) {

            TextViewBindingAdapter.setText(this.appVersionView, viewModelAppVersionGet);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            // The url passed here is null when the view model or its photoUrl value is null.
            BindingAdapters.loadImage(this.avatarView, viewModelPhotoUrlGet, null);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            this.rmbBalanceContainer.setVisibility(viewModelRmbBalanceVisibilityGet);
        }
        // Only flag 10 attaches the listeners, so this runs on invalidateAll, including the
        // constructor's call, but not on a field change or a new view model.
        if ((dirtyFlags & 0x400L) != 0) {

            this.editProfileButton.setOnClickListener(mNavigateListener2);
            this.tokensBalanceContainer.setOnClickListener(mNavigateListener1);
        }
        // An absent view model or observable yields 0, which is View.VISIBLE, so the tokens
        // container stays shown until the model sets another value.
        if ((dirtyFlags & 0x601L) != 0) {

            this.tokensBalanceContainer.setVisibility(viewModelTokensBalanceVisibilityGet);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            TextViewBindingAdapter.setText(this.tokensBalanceView, viewModelTokensBalanceGet);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            // Setting a null adapter empties the menu list rather than keeping the previous items.
            this.menuList.setAdapter(viewModelMenuAdapterGet);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            TextViewBindingAdapter.setText(this.nicknameView, viewModelNicknameGet);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            TextViewBindingAdapter.setText(this.phoneView, viewModelPhoneGet);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            TextViewBindingAdapter.setText(this.rmbBalanceView, viewModelRmbBalanceGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.tokensBalanceVisibility
        flag 1 (0x2L): viewModel.tokensBalance
        flag 2 (0x4L): viewModel.phone
        flag 3 (0x8L): viewModel.nickname
        flag 4 (0x10L): viewModel.menuAdapter
        flag 5 (0x20L): viewModel.rmbBalanceVisibility
        flag 6 (0x40L): viewModel.photoUrl
        flag 7 (0x80L): viewModel.rmbBalance
        flag 8 (0x100L): viewModel.appVersion
        flag 9 (0x200L): viewModel
        flag 10 (0x400L): null
    flag mapping end*/
    @Override
    public final void onClick(int position) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // The view model is read at click time, so a model set after the listeners were attached
        // is the one used.
        ProfileViewModel viewModel = mViewModel;
        viewModelJavaLangObjectNull = (viewModel) != (null);

        // Position 1 comes from the tokens balance container and opens userGuideFragment. Position
        // 2 comes from the edit button and opens profileEditFragment.
        switch(position) {
            case 1: {
                // A null view model or a null navController makes either click do nothing.
                if (viewModelJavaLangObjectNull) {
                    NavController controller = viewModel.navController;
                    if (controller != null) {
                        controller.navigate(R.id.userGuideFragment);
                        return;
                    }
                }
                break;
            }
            case 2: {
                if (viewModelJavaLangObjectNull) {
                    NavController controller = viewModel.navController;
                    if (controller != null) {
                        controller.navigate(R.id.profileEditFragment);
                        return;
                    }
                    return;
                }
                break;
            }
        }
    }
}
