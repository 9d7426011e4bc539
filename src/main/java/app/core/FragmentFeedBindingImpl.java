/*
 * Keeps the feed screen's views in step with seven observable fields of a FeedViewModel and adds
 * two click listeners. setViewModel, invalidateAll and the per-field callbacks only set bits in
 * dirtyFlags and request a rebind. executeBindings later takes a snapshot of those bits, rereads
 * and re-registers only the fields whose bits are set, and writes only the views that depend on
 * them. Clicks go through two ClickHandler instances into onClick, which reads the current view
 * model at click time.
 */
package app.core;

import android.content.Intent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.weltatix.client.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.qualifier.StringQualifier;

/**
 * Binds the feed screen. Seven observable fields of the view model, in slots 0–6, drive
 * three texts and four visibilities. Two views get click listeners.
 */
public final class FragmentFeedBindingImpl extends FragmentFeedBinding implements app.core.ClickHandler.Listener {
    /**
     * These views are found by id rather than by binding tag, each with its slot in the 14-slot
     * bindings array; slots 0–8 come from the layout's binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_layout, 9);
        sViewsWithIds.put(R.id.profile_header_title, 10);
        sViewsWithIds.put(R.id.profile_brand_layout, 11);
        sViewsWithIds.put(R.id.profile_brand_text, 12);
        sViewsWithIds.put(R.id.item_list, 13);
    }

    @NonNull
    private final ConstraintLayout rootLayout2;
    @NonNull
    private final View divider;
    @NonNull
    private final MaterialButton footerText;
    @Nullable
    private final View.OnClickListener mCallback7;
    @Nullable
    private final View.OnClickListener mCallback6;

    /**
     * Bits 0x1–0x40 mark observable slots 0–6, 0x80 a new view model and 0x100 a full invalidate;
     * the constructor's call to invalidateAll replaces the -1 start.
     */
    private long dirtyFlags = -1L;

    public FragmentFeedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, null, FragmentFeedBindingImpl.sViewsWithIds));
    }

    private FragmentFeedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is picked by slot: texts from slots 1, 2 and 8, the empty layout from 3,
        // the icon from 4 and rootLayout from 7, while slots 9–13 come from the id table.
        super(bindingComponent, root, (TextView) bindings[10], (ConstraintLayout) bindings[7], (TextView) bindings[8], (ConstraintLayout) bindings[11], (TextView) bindings[12], (RecyclerView) bindings[13], (ConstraintLayout) bindings[9], (TextView) bindings[2], (TextView) bindings[1], (RelativeLayout) bindings[3], (ImageView) bindings[4]);
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.descriptionText.setTag(null);
        // Slot 0 is the layout root; the rootLayout whose visibility follows showLoading is a
        // separate view, the one in slot 7.
        this.rootLayout2 = (ConstraintLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.divider = (View) bindings[5];
        this.divider.setTag(null);
        this.footerText = (MaterialButton) bindings[6];
        this.footerText.setTag(null);
        this.emptyLayout.setTag(null);
        this.iconImage.setTag(null);
        this.setRootTag(root);
        // Handler index 2 goes to footerText and index 1 to iconImage, matching onClick's cases
        // rather than the callback numbers.
        this.mCallback7 = new app.core.ClickHandler(this, 2);
        this.mCallback6 = new app.core.ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // 0x100 is part of every mask tested in executeBindings, so the next pass rereads all
            // seven fields and sets both listeners.
            dirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true for any set bit, including between requestRebind and the pass that
            // clears the bits.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 31 is the id that setViewModel also announces; any other id is refused with false and
        // changes nothing.
        if (31 == variableId) {
            setViewModel((FeedViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable FeedViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x80 is in each field mask (0x181 to 0x1c0), so a new model rereads and re-registers
            // all seven fields, but it does not reset the click listeners.
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings; slot n maps to
        // bit 1 << n, so slot 4 sets 0x10.
        switch (localFieldId) {
            case 0 :
                return onChangeTitle(fieldId);
            case 1 :
                return onChangeDividerVisible(fieldId);
            case 2 :
                return onChangeDescription(fieldId);
            case 3 :
                return onChangeRootVisible(fieldId);
            case 4 :
                return onChangeSubtitle(fieldId);
            case 5 :
                return onChangeEmptyVisible(fieldId);
            case 6 :
                return onChangeActionVisible(fieldId);
        }
        return false;
    }
    /**
     * Slot 0 holds displayName, which is read into titleText.
     */
    private boolean onChangeTitle(int fieldId) {
        // Only a whole-value change reports BR._all, which is what set on an ObservableField or
        // ObservableBoolean sends; any other id returns false, so no rebind is requested.
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDividerVisible(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDescription(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRootVisible(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitle(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEmptyVisible(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActionVisible(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        // The flags are read and cleared under the lock, so a change made during binding sets
        // fresh bits for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These defaults give null texts and GONE visibilities when the model or one of its fields
        // is missing.
        int dividerVisibleViewVISIBLEViewGONE = 0;
        boolean dividerVisibleGet = false;
        String subtitleGet = null;
        ObservableField<String> title = null;
        boolean actionVisibleGet = false;
        ObservableBoolean dividerVisible = null;
        boolean emptyVisibleGet = false;
        boolean rootVisibleGet = false;
        String descriptionGet = null;
        ObservableField<String> description = null;
        ObservableBoolean rootVisible = null;
        int emptyVisibleViewMODEVISIBLEViewMODEGONE = 0;
        int actionVisibleViewMODEVISIBLEViewMODEGONE = 0;
        ObservableField<String> subtitle = null;
        ObservableBoolean emptyVisible = null;
        ObservableBoolean actionVisible = null;
        FeedViewModel viewModel = mViewModel;
        String titleGet = null;
        int rootVisibleViewMODEVISIBLEViewMODEGONE = 0;

        // 0x1ff covers every input bit; when none is set, no field is read and every view write
        // below is skipped too.
        if ((dirtyFlags & 0x1ffL) != 0) {
                // Example: if only displayName changed, dirtyFlags is 0x1, so only this block and
                // the titleText write run, because 0x1 & 0x182 and each of the other masks is 0.
                if ((dirtyFlags & 0x181L) != 0) {
                        if (viewModel != null) {
                            title = viewModel.displayName;
                        }
                        // Registers slot 0 on the field the current model holds, or on nothing
                        // when that is null, so later changes to that field reach onFieldChange.
                        updateRegistration(0, title);
                        // With no model or no field, the text stays null and the view's text is
                        // set to null.
                        if (title != null) {
                            titleGet = title.get();
                        }
                }
                if ((dirtyFlags & 0x182L) != 0) {
                        if (viewModel != null) {
                            dividerVisible = viewModel.isMember;
                        }
                        updateRegistration(1, dividerVisible);
                        if (dividerVisible != null) {
                            dividerVisibleGet = dividerVisible.get();
                        }

                        if((dirtyFlags & 0x182L) != 0) {
                            if(dividerVisibleGet) {
                                    dirtyFlags |= 0x400L;
                            }
                            else {
                                    dirtyFlags |= 0x200L;
                            }
                        }

                        // A false or missing isMember hides the divider with GONE, so it takes up
                        // no space in the layout.
                        dividerVisibleViewVISIBLEViewGONE = ((dividerVisibleGet) ? (View.VISIBLE) : (View.GONE));
                }
                if ((dirtyFlags & 0x184L) != 0) {
                        if (viewModel != null) {
                            description = viewModel.tokenBalance;
                        }
                        updateRegistration(2, description);
                        if (description != null) {
                            descriptionGet = description.get();
                        }
                }
                if ((dirtyFlags & 0x188L) != 0) {
                        if (viewModel != null) {
                            rootVisible = viewModel.showLoading;
                        }
                        updateRegistration(3, rootVisible);
                        if (rootVisible != null) {
                            rootVisibleGet = rootVisible.get();
                        }

                        if((dirtyFlags & 0x188L) != 0) {
                            if(rootVisibleGet) {
                                    dirtyFlags |= 0x10000L;
                            }
                            else {
                                    dirtyFlags |= 0x8000L;
                            }
                        }

                        // showLoading drives the slot-7 rootLayout, not the layout root.
                        rootVisibleViewMODEVISIBLEViewMODEGONE = ((rootVisibleGet) ? (View.VISIBLE) : (View.GONE));
                }
                if ((dirtyFlags & 0x190L) != 0) {
                        if (viewModel != null) {
                            subtitle = viewModel.accountStatus;
                        }
                        updateRegistration(4, subtitle);
                        if (subtitle != null) {
                            subtitleGet = subtitle.get();
                        }
                }
                if ((dirtyFlags & 0x1a0L) != 0) {
                        if (viewModel != null) {
                            emptyVisible = viewModel.isGuest;
                        }
                        updateRegistration(5, emptyVisible);
                        if (emptyVisible != null) {
                            emptyVisibleGet = emptyVisible.get();
                        }

                        if((dirtyFlags & 0x1a0L) != 0) {
                            if(emptyVisibleGet) {
                                    dirtyFlags |= 0x1000L;
                            }
                            else {
                                    dirtyFlags |= 0x800L;
                            }
                        }

                        // An isGuest of true shows emptyLayout; false or missing removes it.
                        emptyVisibleViewMODEVISIBLEViewMODEGONE = ((emptyVisibleGet) ? (View.VISIBLE) : (View.GONE));
                }
                if ((dirtyFlags & 0x1c0L) != 0) {
                        if (viewModel != null) {
                            actionVisible = viewModel.showAccountActions;
                        }
                        updateRegistration(6, actionVisible);
                        if (actionVisible != null) {
                            actionVisibleGet = actionVisible.get();
                        }

                        if((dirtyFlags & 0x1c0L) != 0) {
                            if(actionVisibleGet) {
                                    dirtyFlags |= 0x4000L;
                            }
                            else {
                                    dirtyFlags |= 0x2000L;
                            }
                        }

                        // showAccountActions shows or removes footerText, the same button whose
                        // click sets unauthorized.
                        actionVisibleViewMODEVISIBLEViewMODEGONE = ((actionVisibleGet) ? (View.VISIBLE) : (View.GONE));
                }
        }
        // Each write is gated by the same mask as the read above it, so a view whose inputs did
        // not change is not written again.
        if ((dirtyFlags & 0x188L) != 0) {
            this.rootLayout.setVisibility(rootVisibleViewMODEVISIBLEViewMODEGONE);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleGet);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitleGet);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            TextViewBindingAdapter.setText(this.descriptionText, descriptionGet);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            this.divider.setVisibility(dividerVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            this.footerText.setVisibility(actionVisibleViewMODEVISIBLEViewMODEGONE);
        }
        // Listeners are set only after invalidateAll; they read mViewModel at click time, so a
        // later setViewModel needs no new listener.
        if ((dirtyFlags & 0x100L) != 0) {
            this.footerText.setOnClickListener(mCallback7);
            this.iconImage.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            this.emptyLayout.setVisibility(emptyVisibleViewMODEVISIBLEViewMODEGONE);
        }
    }

    // index is the id given to the ClickHandler of the clicked view
    @Override
    public final void onClick(int index) {
        switch(index) {
            case 1: {
                FeedViewModel viewModel = mViewModel;
                // A click made before any model is set does nothing.
                if (viewModel != null) {
                    // With the dialog enabled, the click ends here whether or not navController is
                    // set; a null navController means no navigation happens.
                    if (((SupportState) viewModel.supportState.getValue()).isSupportDialogEnabled()) {
                        NavController navController = viewModel.navController;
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
                    Qualifier qualifier = (Qualifier) new StringQualifier("DIAL_SUPPORT_INTENT");
                    // Looks up an Intent by class and string qualifier in the view model's Koin
                    // instance and sets it on getNavigateIntent for its observers.
                    intentLiveData.setValue(viewModel.getKoin().get(Reflection.getOrCreateKotlinClass(Intent.class), qualifier, null));
                }
                break;
            }
            case 2: {
                // The click only sets unauthorized to true; observers of that value decide what
                // follows.
                FeedViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.getUnauthorized().setValue(Boolean.TRUE);
                    return;
                }
                break;
            }
            default:
                break;
        }
    }
}
