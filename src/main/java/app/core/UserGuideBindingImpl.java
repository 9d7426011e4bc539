/*
 * Shows two balance strings from an AccountBalanceViewModel and handles two clicks. setViewModel,
 * invalidateAll and changes to either observed balance field set bits in dirtyFlags and request a
 * rebind. executeBindings clears the bits, re-registers and re-reads only the fields whose masks
 * match, writes titleText and subtitleText, and attaches both click listeners on a full rebind.
 * Each ClickHandler carries a callback id that onClick switches on: 1 navigates up through the
 * model's NavController, and 2 launches a mini program or shows a toast.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.weltatix.client.R;

/**
 * Binds the user guide layout to an AccountBalanceViewModel. The title shows rmbBalanceText and the
 * subtitle shows tokensBalanceText. backButton navigates up, and actionCard runs callback 2.
 */
public final class UserGuideBindingImpl extends UserGuideBinding implements ClickHandler.Listener {

    /**
     * Maps fourteen layout ids to slots 5 through 18 of the 19-slot bindings array. Slots 0 to 4
     * hold the root, the back button, subtitleText, titleText and actionCard.
     */
    private static final @Nullable SparseIntArray viewIndexMap = new SparseIntArray();
    /**
     * The root and back button are kept here because the base class has no fields for them. The
     * back button gets its listener in executeBindings.
     */
    private final @NonNull androidx.constraintlayout.motion.widget.MotionLayout rootLayout;
    private final @NonNull android.widget.ImageButton backButton;
    private final @Nullable android.view.View.OnClickListener shareClickListener;
    private final @Nullable android.view.View.OnClickListener backClickListener;
    // 0x1: RMB balance field changed, 0x2: tokens balance field changed,
    // 0x4: view model changed, 0x8: full rebind
    private long dirtyFlags = -1;
    static {
        UserGuideBindingImpl.viewIndexMap.put(R.id.card2, 5);
        UserGuideBindingImpl.viewIndexMap.put(R.id.spacer, 11);
        UserGuideBindingImpl.viewIndexMap.put(R.id.holder, 12);
        UserGuideBindingImpl.viewIndexMap.put(R.id.iCON, 13);
        UserGuideBindingImpl.viewIndexMap.put(R.id.text, 14);
        UserGuideBindingImpl.viewIndexMap.put(R.id.vIEW, 15);
        UserGuideBindingImpl.viewIndexMap.put(R.id.button2, 6);
        UserGuideBindingImpl.viewIndexMap.put(R.id.textView3, 7);
        UserGuideBindingImpl.viewIndexMap.put(R.id.textView5, 8);
        UserGuideBindingImpl.viewIndexMap.put(R.id.text3, 9);
        UserGuideBindingImpl.viewIndexMap.put(R.id.button3, 10);
        UserGuideBindingImpl.viewIndexMap.put(R.id.iMAGEVIEW, 16);
        UserGuideBindingImpl.viewIndexMap.put(R.id.divider, 17);
        UserGuideBindingImpl.viewIndexMap.put(R.id.footerCard, 18);
    }

    public UserGuideBindingImpl(
            @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the array size, one more than the highest slot in viewIndexMap.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, null, viewIndexMap));
    }
    private UserGuideBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The slot indexes here must follow the base constructor's parameter order. For example,
        // slot 2 becomes subtitleText and slot 3 becomes titleText.
        super(bindingComponent, root
            , (android.view.View) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (com.google.android.material.card.MaterialCardView) bindings[9]
            , (com.google.android.material.card.MaterialCardView) bindings[4]
            , (android.view.View) bindings[17]
            , (com.google.android.material.card.MaterialCardView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (com.google.android.material.card.MaterialCardView) bindings[18]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (android.widget.TextView) bindings[16]
            );
        this.subtitleText.setTag(null);
        this.titleText.setTag(null);
        this.actionCard.setTag(null);
        this.rootLayout = (androidx.constraintlayout.motion.widget.MotionLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.backButton = (android.widget.ImageButton) bindings[1];
        this.backButton.setTag(null);
        // Links the root view to this binding so that the binding can be looked up from the view.
        setRootTag(root);
        // Callback ids select the branch in onClick. Swapping 2 and 1 would swap what
        // actionCard and backButton do.
        shareClickListener = new ClickHandler(this, 2);
        backClickListener = new ClickHandler(this, 1);
        // Replaces the all-ones starting flags with the full-rebind bit and schedules the first
        // pass, which sets both click listeners.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x8 passes the 0xd, 0xe and 0x8 tests alike, so a full rebind refreshes both
                // texts and both listeners.
                dirtyFlags = 0x8L;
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
        // 31 matches the id notified in setViewModel. Other ids return false and change nothing,
        // and a value of the wrong type fails the cast.
        if (31 == variableId) {
            setViewModel((AccountBalanceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable AccountBalanceViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x4 is part of both the 0xd and 0xe masks, so a new model re-reads both balance
            // fields.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local id 0 is rmbBalanceText and local id 1 is tokensBalanceText, matching the
                // updateRegistration calls in executeBindings.
                return onTitleChanged(fieldId);
            case 1 :
                return onSubtitleChanged(fieldId);
        }
        return false;
    }
    private boolean onTitleChanged(int fieldId) {
        // Only a whole-value change of the field sets 0x1. Returning true asks the caller for a
        // rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onSubtitleChanged(int fieldId) {
        // Same rule as onTitleChanged, but it sets 0x2 for the tokens field.
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock. Bits set while the views are being written start
            // another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String rmbBalanceValue = null;
        java.lang.String tokensBalanceValue = null;
        androidx.databinding.ObservableField<java.lang.String> rmbBalanceText = null;
        androidx.databinding.ObservableField<java.lang.String> tokensBalanceText = null;
        AccountBalanceViewModel viewModel = this.viewModel;

        // 0xd is 0x1, 0x4 and 0x8 together: an RMB change, a new model or a full rebind. Example:
        // a tokens change sets only 0x2, and 0x2 & 0xd is 0, so the RMB field and the title are
        // skipped.
        if ((dirtyFlags & 0xdL) != 0) {


                if (viewModel != null) {
                    rmbBalanceText = viewModel.rmbBalanceText;
                }
                // Registers the current RMB field under local id 0. A null model leaves it null,
                // and the title text then becomes null.
                updateRegistration(0, rmbBalanceText);


                if (rmbBalanceText != null) {
                    rmbBalanceValue = rmbBalanceText.get();
                }
        }
        // 0xe is 0x2, 0x4 and 0x8 together. An RMB change (0x1) fails this test, so the subtitle
        // is left as is.
        if ((dirtyFlags & 0xeL) != 0) {


                if (viewModel != null) {
                    tokensBalanceText = viewModel.tokensBalanceText;
                }
                // Registers the tokens field under local id 1, which onFieldChange routes to
                // onSubtitleChanged.
                updateRegistration(1, tokensBalanceText);


                if (tokensBalanceText != null) {
                    tokensBalanceValue = tokensBalanceText.get();
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Uses the same 0xe mask as the read above, so the subtitle is written only when its
            // value was re-read.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, tokensBalanceValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Uses the 0xd mask of the RMB read, keeping the title write and its read in step.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, rmbBalanceValue);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Listeners never change, so they are attached only on a full rebind.
            this.actionCard.setOnClickListener(shareClickListener);
            this.backButton.setOnClickListener(backClickListener);
        }
    }

    @Override
    public final void onClick(int callbackId) {
        AccountBalanceViewModel viewModel = this.viewModel;
        // The ids are the ones given to the ClickHandlers in the constructor: 1 belongs to
        // backButton and 2 to actionCard. Any other id does nothing.
        switch(callbackId) {
            case 1: {
                boolean hasViewModel = false;

                boolean hasNavController = false;

                androidx.navigation.NavController navController = null;



                hasViewModel = (viewModel) != (null);
                if (hasViewModel) {





                    // Navigation goes through the model's navController field. A null model or a
                    // null controller makes the back click a no-op.
                    navController = viewModel.navController;

                    hasNavController = (navController) != (null);
                    if (hasNavController) {



                        navController.navigateUp();
                    }
                }
                break;
            }
            case 2: {
                boolean hasViewModel = false;



                // The action card does nothing when no model is set.
                hasViewModel = (viewModel) != (null);
                if (hasViewModel) {

                    // The mini program is launched through WeChat only when its package is present
                    if (viewModel.getResourceRepository().isPackageInstalled("com.tencent.mm")) {
                        // A new request is built on each click and filled in before it is sent.
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                req.userName = "YOUR_MINI_PROGRAM_ID";
                                req.path = "";
                                req.miniprogramType = 0;
                                // The request goes out through the API object the model supplies.
                                viewModel.getWxapi().sendReq(req);
                    } else {
                        // Without the package, the not_install_wechat string is passed to the
                        // model's toast message instead of launching anything.
                        viewModel.getToastMessage().setValue(
                                viewModel.getResourceRepository().getStringById(R.string.not_install_wechat));
                    }
                }
                break;
            }
        }
    }
}
