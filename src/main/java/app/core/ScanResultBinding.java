/*
 * Keeps a scan result layout in step with a ScanResultViewModel read through getters that return
 * observables or plain adapters. setModel, invalidateAll and the observable callbacks only set
 * bits in mDirtyFlags and request a rebind. executeBindings takes and clears those bits,
 * re-registers on each observable it reads, and updates only the views whose inputs changed. The
 * reward and scan adapters are plain values, so they refresh only when the model is replaced or
 * everything is invalidated. Clicks on the login button and the divider view arrive in onClick,
 * which acts on the model current at click time.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.mapbox.mapboxsdk.maps.MapView;
import com.weltatix.client.R;

import java.io.Serializable;

/**
 * Binds a ScanResultViewModel to the scan result layout. It is also the callback for its two
 * ClickHandlers, so positions are 1 and 2.
 */
public final class ScanResultBinding extends ScanResultBaseBinding implements ClickHandler.Listener {

    /**
     * Maps views that have an id but no bound expression to slots 13 to 21; the bound views occupy
     * slots 0 to 12.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.details_hide, 13);
        sViewsWithIds.put(R.id.scan_info, 14);
        sViewsWithIds.put(R.id.scan_map, 15);
        sViewsWithIds.put(R.id.top_guide, 16);
        sViewsWithIds.put(R.id.bottom_guide, 17);
        sViewsWithIds.put(R.id.motion_motion, 18);
        sViewsWithIds.put(R.id.left_guide, 19);
        sViewsWithIds.put(R.id.right_guide, 20);
        sViewsWithIds.put(R.id.scan_map_drawable, 21);
    }
    // views
    @NonNull
    private final View dividerView;
    // click listeners
    @Nullable
    private final View.OnClickListener mMapClickListener;
    @Nullable
    private final View.OnClickListener mActionClickListener;

    /**
     * Builds a 22-slot array, so 21 is the highest index the private constructor may read.
     */
    public ScanResultBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, null, sViewsWithIds));
    }
    /**
     * The base constructor receives every slot except 11, which this class keeps as dividerView;
     * each cast must match the view found in that slot.
     */
    private ScanResultBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (TextView) bindings[4]
            , (LinearLayout) bindings[3]
            , (ImageButton) bindings[13]
            , (MaterialButton) bindings[5]
            , (MotionLayout) bindings[0]
            , (Guideline) bindings[16]
            , (Guideline) bindings[15]
            , (TextView) bindings[2]
            , (LinearLayout) bindings[14]
            , (RecyclerView) bindings[12]
            , (RelativeLayout) bindings[18]
            , (TextView) bindings[19]
            , (MapView) bindings[21]
            , (CardView) bindings[20]
            , (RecyclerView) bindings[9]
            , (TextView) bindings[8]
            , (RecyclerView) bindings[10]
            , (LinearLayout) bindings[1]
            , (ImageView) bindings[6]
            , (TextView) bindings[7]
            , (NestedScrollView) bindings[17]
            );
        this.titleView.setTag(null);
        this.container.setTag(null);
        this.btnLogin.setTag(null);
        this.motionLayout.setTag(null);
        this.subtitleView.setTag(null);
        this.listView.setTag(null);
        // dividerView is the click target that reports position 2.
        this.dividerView = (View) bindings[11];
        this.dividerView.setTag(null);
        this.secondaryList.setTag(null);
        this.captionView.setTag(null);
        this.gridView.setTag(null);
        this.bottomBar.setTag(null);
        this.iconView.setTag(null);
        this.badgeView.setTag(null);
        setRootTag(root);
        // listeners
        mMapClickListener = new ClickHandler(this, 2);
        // The handler with position 2 goes on dividerView and the one with position 1 on btnLogin,
        // both attached in executeBindings.
        mActionClickListener = new ClickHandler(this, 1);
        // Must follow the listener creation, because the pass it schedules attaches the listeners.
        invalidateAll();
    }

    /**
     * Replaces the bits with flag 9 (0x200, the 512 below) alone. Every mask in executeBindings
     * contains 0x200, so this refreshes every view and also attaches the click listeners.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 512L;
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
     * Only id 31 is accepted and cast to ScanResultViewModel, so a wrong type under that id throws
     * ClassCastException. Other ids return false.
     */
    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (31 == variableId) {
            setModel((ScanResultViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets flag 8 (0x100), contained in every per-field mask, so all eight observables and both
     * adapters are re-read. The listeners stay as they are, since their mask is 0x200 alone.
     */
    @Override
    public final void setModel(@Nullable ScanResultViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateRegistration in executeBindings (0 to 7); changing
     * one side without the other would mark the wrong view dirty.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelTextColor(fieldId);
            case 1 :
                return onChangeModelSubtitle(fieldId);
            case 2 :
                return onChangeModelIcon(fieldId);
            case 3 :
                return onChangeModelStatusText(fieldId);
            case 4 :
                return onChangeModelTimelineAdapter(fieldId);
            case 5 :
                return onChangeModelVisible(fieldId);
            case 6 :
                return onChangeModelTitle(fieldId);
            case 7 :
                return onChangeModelRewardsText(fieldId);
        }
        return false;
    }
    /**
     * Like the seven handlers after it, marks only its own bit and only for fieldId 0, the
     * whole-value change an observable reports. Other ids return false.
     */
    private boolean onChangeModelTextColor(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelSubtitle(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelIcon(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelStatusText(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelTimelineAdapter(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelTitle(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelRewardsText(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Snapshots and zeroes the bits under the lock, so a change arriving mid-pass gets its own
     * pass. Example: title.set fires onFieldChange(6, ..., 0), setting 0x40. The next pass matches
     * 0x340 among the field masks, so only the title read and subtitleView's text run.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int modelTextColorGet = 0;
        String modelSubtitleGet = null;
        RewardAdapter modelRewardAdapter = null;
        ObservableField<String> modelSubtitle = null;
        String modelTitleGet = null;
        ProductDetailsAdapter modelScanAdapter = null;
        ObservableInt modelTextColor = null;
        Drawable modelIconGet = null;
        String modelStatusTextGet = null;
        ObservableField<Drawable> modelIcon = null;
        ObservableField<String> modelStatusText = null;
        TimelineAdapter modelTimelineAdapterGet = null;
        boolean modelVisibleGet = false;
        ObservableField<TimelineAdapter> modelTimelineAdapter = null;
        int modelVisibleVISIBLEViewGONE = 0;
        ObservableBoolean modelVisible = null;
        ObservableField<String> modelTitle = null;
        String modelRewardsTextGet = null;
        ScanResultViewModel model = mModel;
        ObservableField<String> modelRewardsText = null;

        // 0x3ff covers flags 0 to 9; with none set nothing is read.
        if ((dirtyFlags & 0x3ffL) != 0) {

                if ((dirtyFlags & 0x301L) != 0) {

                        // A null model leaves the observable null, so updateRegistration drops the
                        // old listener and the color falls back to 0.
                        if (model != null) {
                            // read model.textColor
                            modelTextColor = model.getTextColor();
                        }
                        updateRegistration(0, modelTextColor);

                        if (modelTextColor != null) {
                            // read model.textColor.get()
                            modelTextColorGet = modelTextColor.get();
                        }
                }
                // The two adapters are not observables, so they get no registration. Their mask
                // 0x300 holds only the model and invalidate bits, so they change only when the
                // model is replaced or everything is invalidated.
                if ((dirtyFlags & 0x300L) != 0) {

                        if (model != null) {
                            // read model.rewardAdapter
                            modelRewardAdapter = model.getRewardAdapter();
                            // read model.scanAdapter
                            modelScanAdapter = model.getScanAdapter();
                        }
                }
                if ((dirtyFlags & 0x302L) != 0) {

                        if (model != null) {
                            // read model.subtitle
                            modelSubtitle = model.getSubtitle();
                        }
                        updateRegistration(1, modelSubtitle);

                        if (modelSubtitle != null) {
                            // read model.subtitle.get()
                            modelSubtitleGet = modelSubtitle.get();
                        }
                }
                if ((dirtyFlags & 0x304L) != 0) {

                        if (model != null) {
                            // read model.icon
                            modelIcon = model.getIcon();
                        }
                        updateRegistration(2, modelIcon);

                        if (modelIcon != null) {
                            // read model.icon.get()
                            modelIconGet = modelIcon.get();
                        }
                }
                if ((dirtyFlags & 0x308L) != 0) {

                        if (model != null) {
                            // read model.statusText
                            modelStatusText = model.getStatusText();
                        }
                        updateRegistration(3, modelStatusText);

                        if (modelStatusText != null) {
                            // read model.statusText.get()
                            modelStatusTextGet = modelStatusText.get();
                        }
                }
                if ((dirtyFlags & 0x310L) != 0) {

                        if (model != null) {
                            // read model.timelineAdapter
                            modelTimelineAdapter = model.getTimelineAdapter();
                        }
                        updateRegistration(4, modelTimelineAdapter);

                        if (modelTimelineAdapter != null) {
                            // read model.timelineAdapter.get()
                            modelTimelineAdapterGet = modelTimelineAdapter.get();
                        }
                }
                // A null model or observable leaves modelVisibleGet false. Example:
                // visible.set(true) sets 0x20, and the pass maps true to View.VISIBLE; false or
                // absent maps to View.GONE, so the container is removed from the layout rather
                // than just hidden.
                if ((dirtyFlags & 0x320L) != 0) {

                        if (model != null) {
                            // read model.visible
                            modelVisible = model.getVisible();
                        }
                        updateRegistration(5, modelVisible);

                        if (modelVisible != null) {
                            // read model.visible.get()
                            modelVisibleGet = modelVisible.get();
                        }
                    // These bits go only into the local copy, which was read after mDirtyFlags was
                    // zeroed, so they do not carry into the next pass.
                    if((dirtyFlags & 0x320L) != 0) {
                        if(modelVisibleGet) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }


                        // read model.visible.get() ? View.VISIBLE : View.GONE
                        modelVisibleVISIBLEViewGONE = ((modelVisibleGet) ? (View.VISIBLE) : (View.GONE));
                }
                if ((dirtyFlags & 0x340L) != 0) {

                        if (model != null) {
                            // read model.title
                            modelTitle = model.getTitle();
                        }
                        updateRegistration(6, modelTitle);

                        if (modelTitle != null) {
                            // read model.title.get()
                            modelTitleGet = modelTitle.get();
                        }
                }
                if ((dirtyFlags & 0x380L) != 0) {

                        if (model != null) {
                            // read model.rewardsText
                            modelRewardsText = model.getRewardsText();
                        }
                        updateRegistration(7, modelRewardsText);

                        if (modelRewardsText != null) {
                            // read model.rewardsText.get()
                            modelRewardsTextGet = modelRewardsText.get();
                        }
                }
        }
        // titleView shows the model's subtitle value, and subtitleView below shows its title.
        if ((dirtyFlags & 0x302L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, modelSubtitleGet);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            this.container.setVisibility(modelVisibleVISIBLEViewGONE);
        }
        // Only the invalidate bit attaches the listeners, so a new model does not re-attach them.
        if ((dirtyFlags & 0x200L) != 0) {

            this.btnLogin.setOnClickListener(mActionClickListener);
            this.dividerView.setOnClickListener(mMapClickListener);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            TextViewBindingAdapter.setText(this.subtitleView, modelTitleGet);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            this.listView.setAdapter(modelTimelineAdapterGet);
        }
        // A null model clears the adapters of both lists.
        if ((dirtyFlags & 0x300L) != 0) {

            this.secondaryList.setAdapter(modelScanAdapter);
            this.gridView.setAdapter(modelRewardAdapter);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            // statusText goes straight to TextView.setText, while the other texts go through
            // TextViewBindingAdapter, which skips text equal to what is already shown.
            this.captionView.setText(modelStatusTextGet);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            // The color int becomes a ColorDrawable background. Without a model the int is 0,
            // which as ARGB is fully transparent.
            ViewBindingAdapter.setBackground(this.bottomBar, Converters.convertColorToDrawable(modelTextColorGet));
        }
        if ((dirtyFlags & 0x304L) != 0) {

            // A null icon drawable clears the image.
            ImageViewBindingAdapter.setImageDrawable(this.iconView, modelIconGet);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            TextViewBindingAdapter.setText(this.badgeView, modelRewardsTextGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.textColor
        flag 1 (0x2L): model.subtitle
        flag 2 (0x4L): model.icon
        flag 3 (0x8L): model.statusText
        flag 4 (0x10L): model.timelineAdapter
        flag 5 (0x20L): model.visible
        flag 6 (0x40L): model.title
        flag 7 (0x80L): model.rewardsText
        flag 8 (0x100L): model
        flag 9 (0x200L): null
        flag 10 (0x400L): model.visible.get() ? View.VISIBLE : View.GONE
        flag 11 (0x800L): model.visible.get() ? View.VISIBLE : View.GONE
    flag mapping end*/
    @Override
    public final void onClick(int position) {
        // model != null
        boolean modelJavaLangObjectNull = false;
        // The model is read at click time, so one set after the listeners were attached is the one
        // used.
        ScanResultViewModel model = mModel;

        // Position 1 (the guests' login button) opens the claim of the guest scan. Position 2
        // navigates with the product report. A null model makes both a no-op.
        switch(position) {
            case 1: {
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.openClientScanAction();
                }
                break;
            }
            // getReport must return a Serializable or null, or the cast throws ClassCastException
            // before navigating. The report travels under the key checkProductReportArg, and a
            // null controller ends the click without navigating.
            case 2: {
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    Log.d("ScanResultVM", "onMapClicked");
                    NavController controller = model.getNavController();
                    if (controller != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("checkProductReportArg", (Serializable) model.getReport());
                        controller.navigate(R.id.scanResultMapFragment, bundle);
                        return;
                    }
                    return;
                }
                break;
            }
        }
    }
}
