/*
 * Binds a dashboard of circular progress bars, row containers, a title and an animated percentage
 * subtitle to the observable fields of a ScanningProcessViewModel. Each observable change reaches
 * onFieldChange, which sets one bit of dirtyFlags and lets ViewDataBinding schedule
 * executeBindings; setViewModel and invalidateAll set bits 17 and 18, which every field mask
 * includes. executeBindings takes and clears the bits under the lock, re-reads and re-registers
 * only the fields whose masks match, derives colours, title and visibility, then pushes them to
 * the views in a second pass using the same masks. One value drives two bars at once, and zero
 * values switch the second bar's icon to an error colour.
 */
package app.core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.Log;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableLong;

import com.weltatix.client.R;
import com.weltatix.client.ui.custom.widget.CircleProgressBar;
import com.weltatix.client.utils.binding.BindingAdapters;
import com.weltatix.client.utils.binding.BindingAdapters.Companion.AnimatorCancelListener;
import com.weltatix.client.utils.binding.BindingAdapters.Companion.PercentUpdateListener;

import java.util.regex.Matcher;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

/**
 * Acts as its own long-click callback: the handler built in the constructor is given this binding
 * and is attached to fifthRow.
 */
public final class ProgressDashboardBinding extends CircleProgressLayoutBinding implements LongClickHandler.LongClickCallback {

    /**
     * Maps views that carry no binding expressions to fixed slots 15–19 of the array filled by
     * mapBindings; slots 0–14 are found through the tags on the bound views.
     */
    @Nullable
    private static final SparseIntArray viewIndexMap;
    /**
     * Bits 0–15 are the observable field slots, bit 17 (131072) means the view model was replaced
     * and bit 18 (262144) means a full rebind. The -1 start is overwritten by invalidateAll in the
     * constructor. Always read and written under the lock on this.
     */
    private long dirtyFlags = -1L;
    /**
     * Created once in the constructor and attached only on a pass that has bit 18 set.
     */
    @Nullable
    private final View.OnLongClickListener longClickListener;
    @NonNull
    private final ConstraintLayout rootLayout4;
    // The subtitle's running count-up, cancelled when the next one starts.
    @Nullable
    private ValueAnimator subtitleAnimator;

    static {
        viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.subtitle_layout, 15);
        viewIndexMap.put(R.id.spacer, 16);
        viewIndexMap.put(R.id.main_layout, 17);
        viewIndexMap.put(R.id.text_container, 18);
        viewIndexMap.put(R.id.root, 19);
    }

    public ProgressDashboardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 20 is the total slot count: the root at 0, the tagged views at 1–14 and the viewIndexMap
        // entries at 15–19.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 20, null, viewIndexMap));
    }

    private ProgressDashboardBinding(DataBindingComponent bindingComponent, View view, Object[] objects) {
        // Hands views to the base class by slot number; each cast must match the view type in the
        // layout, or construction fails with a ClassCastException.
        super(bindingComponent, view, (LinearLayout) objects[15], (ImageView) objects[16], (ConstraintLayout) objects[17], (CircleProgressBar) objects[9], (CircleProgressBar) objects[11], (CircleProgressBar) objects[10], (CircleProgressBar) objects[12], (TextView) objects[13], (CircleProgressBar) objects[2], (LinearLayout) objects[1], (CircleProgressBar) objects[6], (LinearLayout) objects[5], (LinearLayout) objects[18], (CircleProgressBar) objects[4], (LinearLayout) objects[3], (CircleProgressBar) objects[8], (LinearLayout) objects[7], (FrameLayout) objects[19], (TextView) objects[14]);

        this.rootLayout4 = (ConstraintLayout) objects[0];
        // Clears the layout tags by which mapBindings located each bound view.
        this.rootLayout4.setTag(null);

        this.progressOne.setTag(null);
        this.progressTwo.setTag(null);
        this.progressThree.setTag(null);
        this.progressFour.setTag(null);
        this.titleText.setTag(null);
        this.progressFive.setTag(null);
        this.secondRow.setTag(null);
        this.progressSix.setTag(null);
        this.fourthRow.setTag(null);
        this.progressSeven.setTag(null);
        this.firstRow.setTag(null);
        this.progressEight.setTag(null);
        this.fifthRow.setTag(null);
        this.subtitleText.setTag(null);

        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(view);
        this.longClickListener = new LongClickHandler(this);
        // Sets bit 18 so the first executeBindings reads every field and attaches the long-click
        // listener.
        invalidateAll();
    }

    /**
     * The bar colours are theme attributes (R.attr.style*), not colour resources, so they are
     * resolved through the view's theme. Hides ViewDataBinding's method of the same name.
     */
    protected static int getColorFromResource(View view, int attr) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, an attribute that points at a colour resource is followed through
        // to the final value placed in data.
        view.getContext().getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the pending bits; that loses nothing, because bit 18 alone
            // satisfies every mask in executeBindings.
            this.dirtyFlags = 262144L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the -1 start value.
            if (this.dirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean handled;
        // Only the two variable ids used by this layout are accepted; returning false tells the
        // caller the id belongs to another binding.
        if (14 == variableId) {
            // Only stores the context: no dirty bit is set and no rebind is requested, the same as
            // setContext below.
            this.context = (Context) variable;
        } else if (31 == variableId) {
            setViewModel((ScanningProcessViewModel) variable);
        } else {
            handled = false;
            return handled;
        }
        handled = true;
        return handled;
    }

    @Override
    public final void setContext(@Nullable Context context) {
        this.context = context;
    }

    @Override
    public final void setViewModel(@Nullable ScanningProcessViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 17 is part of every field mask, so the next pass re-reads and re-registers all
            // fields from the new model. With null, each slot is unregistered and the views get
            // the defaults 0 and false.
            this.dirtyFlags |= 131072L;
        }
        // Notifies listeners on the binding itself that variable id 31 changed.
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local id is the slot passed to updateRegistration in executeBindings: 0
        // progressThreeVisible, 1 progressFourValue, 2 alternateTitle, 3 fifthRowVisible, 4
        // subtitleProgress, 5 progressTwoValue, 6 fourthRowVisible, 7 progressThreeValue, 8
        // progressOneVisible, 9 progressOneValue, 10 secondRowVisible, 11 firstRowVisible, 12
        // progressDuration, 13 progressTwoVisible, 14 progressFourVisible, 15 subtitleVisible.
        // Each handler sets bit 1 << slot.
        switch (localFieldId) {
            case 0:
                return onBusyChanged(fieldId);
            case 1:
                return onPercentChanged(fieldId);
            case 2:
                return onSecondaryPercentChanged(fieldId);
            case 3:
                return onEnabledChanged(fieldId);
            case 4:
                return onHighlightChanged(fieldId);
            case 5:
                return onAccentPercentChanged(fieldId);
            case 6:
                return onLabelToggled(fieldId);
            case 7:
                return onTotalChanged(fieldId);
            case 8:
                return onActiveChanged(fieldId);
            case 9:
                return onValueChanged(fieldId);
            case 10:
                return onTertiaryPercentChanged(fieldId);
            case 11:
                return onCheckedChanged(fieldId);
            case 12:
                return onSelectedChanged(fieldId);
            case 13:
                return onFocusedChanged(fieldId);
            case 14:
                return onPressedChanged(fieldId);
            case 15:
                return onVisibleChanged(fieldId);
            // An unknown slot returns false, so no rebind is scheduled.
            default:
                return false;
        }
    }

    /**
     * fieldId 0 means the observable as a whole changed, as when an ObservableBoolean or
     * ObservableInt is set; other property ids are ignored. Returning true makes the base class
     * schedule executeBindings. The handlers that follow use the same pattern, each with its own
     * bit.
     */
    private boolean onBusyChanged(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        return true;
    }

    private boolean onPercentChanged(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        return true;
    }

    private boolean onSecondaryPercentChanged(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        return true;
    }

    private boolean onEnabledChanged(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
        return true;
    }

    private boolean onHighlightChanged(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 16L;
        }
        return true;
    }

    private boolean onAccentPercentChanged(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 32L;
        }
        return true;
    }

    private boolean onLabelToggled(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 64L;
        }
        return true;
    }

    private boolean onTotalChanged(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 128L;
        }
        return true;
    }

    private boolean onActiveChanged(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 256L;
        }
        return true;
    }

    private boolean onValueChanged(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 512L;
        }
        return true;
    }

    private boolean onTertiaryPercentChanged(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1024L;
        }
        return true;
    }

    private boolean onCheckedChanged(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2048L;
        }
        return true;
    }

    private boolean onSelectedChanged(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4096L;
        }
        return true;
    }

    private boolean onFocusedChanged(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8192L;
        }
        return true;
    }

    private boolean onPressedChanged(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 16384L;
        }
        return true;
    }

    private boolean onVisibleChanged(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 32768L;
        }
        return true;
    }

    @Override
    public final void executeBindings() {
        long dirty;
        // Taking and clearing the bits in one locked step means a change that arrives while views
        // are being updated sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // These defaults stay in place when the model or a field is null: 0, false or null.
        int progressFourValue = 0;
        int subtitleProgress = 0;
        ObservableBoolean progressThreeVisibleField = null;
        int progressFiveColor = 0;
        boolean subtitleVisible = false;
        int progressOneValue = 0;
        ObservableInt progressFourValueField = null;
        boolean fourthRowVisible = false;
        boolean secondRowVisible = false;
        boolean progressThreeVisible = false;
        int progressSixColor = 0;
        int progressEightColor = 0;
        ObservableBoolean alternateTitleField = null;
        ObservableBoolean fifthRowVisibleField = null;
        ObservableInt subtitleProgressField = null;
        boolean progressTwoVisible = false;
        String title = null;
        ObservableInt progressTwoValueField = null;
        ObservableBoolean fourthRowVisibleField = null;
        boolean progressOneVisible = false;
        boolean firstRowVisible = false;
        ObservableInt progressThreeValueField = null;
        ObservableBoolean progressOneVisibleField = null;
        ObservableInt progressOneValueField = null;
        int progressSevenColor = 0;
        int subtitleVisibility = 0;
        int progressThreeValue = 0;
        long progressDuration = 0L;
        boolean fifthRowVisible = false;
        ObservableBoolean secondRowVisibleField = null;
        boolean alternateTitle = false;
        ObservableBoolean firstRowVisibleField = null;
        ObservableLong progressDurationField = null;
        ObservableBoolean progressTwoVisibleField = null;
        boolean progressFourVisible = false;
        ObservableBoolean progressFourVisibleField = null;
        ScanningProcessViewModel model = this.viewModel;
        ObservableBoolean subtitleVisibleField = null;
        int progressTwoValue = 0;
        // 458751 is bits 0–15 plus 17 and 18: any field change, a new model or a full rebind.
        if ((458751 & dirty) != 0) {
            // Each block re-reads its field only when its own bit, bit 17 or bit 18 is set; for
            // slot 0 that is 1 + 131072 + 262144 = 393217.
            if ((393217 & dirty) != 0) {
                if (model != null) {
                    progressThreeVisibleField = model.progressThreeVisible;
                }
                // Registering after reading from the model moves the listener onto the current
                // observable, so a replaced model's old fields stop triggering rebinds; a null
                // field unregisters the slot.
                updateRegistration(0, progressThreeVisibleField);
                if (progressThreeVisibleField != null) {
                    progressThreeVisible = progressThreeVisibleField.get();
                }
            }
            // 397314 adds bit 12 (4096) to slot 1's bit 2: the bar value is pushed together with
            // the duration, so a change in duration alone must still re-read the value.
            if ((397314 & dirty) != 0) {
                if (model != null) {
                    progressFourValueField = model.progressFourValue;
                }
                updateRegistration(1, progressFourValueField);
                if (progressFourValueField != null) {
                    progressFourValue = progressFourValueField.get();
                }
                // The colour depends only on the value, so it uses the narrower mask 393218 and
                // skips changes that touch only the duration.
                if ((393218 & dirty) != 0) {
                    boolean progressFourEmpty = progressFourValue == 0;
                    if ((393218 & dirty) != 0) {
                        if (progressFourEmpty) {
                            dirty |= 16777216;
                        } else {
                            dirty |= 8388608;
                        }
                    }
                    // A value of 0 colours progressEight's centre icon with styleError, any other
                    // value with stylePrimary; e.g. 0 gives styleError and 37 gives stylePrimary.
                    progressEightColor = progressFourEmpty ? getColorFromResource(this.progressEight, R.attr.styleError) : getColorFromResource(this.progressEight, R.attr.stylePrimary);
                }
            }
            if ((393220 & dirty) != 0) {
                if (model != null) {
                    alternateTitleField = model.alternateTitle;
                }
                updateRegistration(2, alternateTitleField);
                if (alternateTitleField != null) {
                    alternateTitle = alternateTitleField.get();
                }
                if ((393220 & dirty) != 0) {
                    if (alternateTitle) {
                        dirty |= 67108864;
                    } else {
                        dirty |= 33554432;
                    }
                }
                // Picks one of two string resources; with no model, alternateTitle stays false and
                // the second is used.
                title = alternateTitle ? this.titleText.getResources().getString(R.string.txt_install_aurora4) : this.titleText.getResources().getString(R.string.txt_scan_aurora4);
            }
            if ((393224 & dirty) != 0) {
                if (model != null) {
                    fifthRowVisibleField = model.fifthRowVisible;
                }
                updateRegistration(3, fifthRowVisibleField);
                if (fifthRowVisibleField != null) {
                    fifthRowVisible = fifthRowVisibleField.get();
                }
            }
            if ((393232 & dirty) != 0) {
                if (model != null) {
                    subtitleProgressField = model.subtitleProgress;
                }
                updateRegistration(4, subtitleProgressField);
                if (subtitleProgressField != null) {
                    subtitleProgress = subtitleProgressField.get();
                }
            }
            // Same shape as slot 1: bit 32 plus bit 12 for the value, and 393248 for progressSix's
            // colour, which is styleAccent unless the value is 0.
            if ((397344 & dirty) != 0) {
                if (model != null) {
                    progressTwoValueField = model.progressTwoValue;
                }
                updateRegistration(5, progressTwoValueField);
                if (progressTwoValueField != null) {
                    progressTwoValue = progressTwoValueField.get();
                }
                if ((393248 & dirty) != 0) {
                    boolean progressTwoEmpty = progressTwoValue == 0;
                    if ((393248 & dirty) != 0) {
                        if (progressTwoEmpty) {
                            dirty |= 4194304;
                        } else {
                            dirty |= 2097152;
                        }
                    }
                    progressSixColor = progressTwoEmpty ? getColorFromResource(this.progressSix, R.attr.styleError) : getColorFromResource(this.progressSix, R.attr.styleAccent);
                }
            }
            if ((393280 & dirty) != 0) {
                if (model != null) {
                    fourthRowVisibleField = model.fourthRowVisible;
                }
                updateRegistration(6, fourthRowVisibleField);
                if (fourthRowVisibleField != null) {
                    fourthRowVisible = fourthRowVisibleField.get();
                }
            }
            // Slot 7 with bit 12; progressSeven's colour falls back from styleNotify to styleError
            // at 0.
            if ((397440 & dirty) != 0) {
                if (model != null) {
                    progressThreeValueField = model.progressThreeValue;
                }
                updateRegistration(7, progressThreeValueField);
                if (progressThreeValueField != null) {
                    progressThreeValue = progressThreeValueField.get();
                }
                if ((393344 & dirty) != 0) {
                    boolean progressThreeEmpty = progressThreeValue == 0;
                    if ((393344 & dirty) != 0) {
                        if (progressThreeEmpty) {
                            dirty |= 268435456;
                        } else {
                            dirty |= 134217728;
                        }
                    }
                    progressSevenColor = progressThreeEmpty ? getColorFromResource(this.progressSeven, R.attr.styleError) : getColorFromResource(this.progressSeven, R.attr.styleNotify);
                }
            }
            if ((393472 & dirty) != 0) {
                if (model != null) {
                    progressOneVisibleField = model.progressOneVisible;
                }
                updateRegistration(8, progressOneVisibleField);
                if (progressOneVisibleField != null) {
                    progressOneVisible = progressOneVisibleField.get();
                }
            }
            // Slot 9 with bit 12; progressFive's colour falls back from styleBad to styleError at
            // 0.
            if ((397824 & dirty) != 0) {
                if (model != null) {
                    progressOneValueField = model.progressOneValue;
                }
                updateRegistration(9, progressOneValueField);
                if (progressOneValueField != null) {
                    progressOneValue = progressOneValueField.get();
                }
                if ((393728 & dirty) != 0) {
                    boolean progressOneEmpty = progressOneValue == 0;
                    if ((393728 & dirty) != 0) {
                        if (progressOneEmpty) {
                            dirty |= 1048576;
                        } else {
                            dirty |= 524288;
                        }
                    }
                    progressFiveColor = progressOneEmpty ? getColorFromResource(this.progressFive, R.attr.styleError) : getColorFromResource(this.progressFive, R.attr.styleBad);
                }
            }
            if ((394240 & dirty) != 0) {
                if (model != null) {
                    secondRowVisibleField = model.secondRowVisible;
                }
                updateRegistration(10, secondRowVisibleField);
                if (secondRowVisibleField != null) {
                    secondRowVisible = secondRowVisibleField.get();
                }
            }
            if ((395264 & dirty) != 0) {
                if (model != null) {
                    firstRowVisibleField = model.firstRowVisible;
                }
                updateRegistration(11, firstRowVisibleField);
                if (firstRowVisibleField != null) {
                    firstRowVisible = firstRowVisibleField.get();
                }
            }
            // 397986 covers bits 1, 5, 7, 9 and 12 plus 17 and 18: the duration is re-read
            // whenever any bar value or the duration itself changes, because every value push
            // below passes it along.
            if ((397986 & dirty) != 0) {
                if (model != null) {
                    progressDurationField = model.progressDuration;
                }
                updateRegistration(12, progressDurationField);
                if (progressDurationField != null) {
                    progressDuration = progressDurationField.get();
                }
            }
            if ((401408 & dirty) != 0) {
                if (model != null) {
                    progressTwoVisibleField = model.progressTwoVisible;
                }
                updateRegistration(13, progressTwoVisibleField);
                if (progressTwoVisibleField != null) {
                    progressTwoVisible = progressTwoVisibleField.get();
                }
            }
            if ((409600 & dirty) != 0) {
                if (model != null) {
                    progressFourVisibleField = model.progressFourVisible;
                }
                updateRegistration(14, progressFourVisibleField);
                if (progressFourVisibleField != null) {
                    progressFourVisible = progressFourVisibleField.get();
                }
            }
            if ((425984 & dirty) != 0) {
                if (model != null) {
                    subtitleVisibleField = model.subtitleVisible;
                }
                updateRegistration(15, subtitleVisibleField);
                if (subtitleVisibleField != null) {
                    subtitleVisible = subtitleVisibleField.get();
                }
                if ((425984 & dirty) != 0) {
                    if (subtitleVisible) {
                        dirty |= 1073741824;
                    } else {
                        dirty |= 536870912;
                    }
                }
                // 0 and 8 are View.VISIBLE and View.GONE, so a hidden subtitle takes up no space
                // in the layout.
                subtitleVisibility = subtitleVisible ? 0 : 8;
            }
        }
        // Views are touched only in this second pass, after every value has been read. The pairs
        // are progressOne with progressFive, progressTwo with progressSix, progressThree with
        // progressSeven and progressFour with progressEight, each sharing one value and the common
        // duration.
        if ((397824 & dirty) != 0) {
            CircleProgressBar firstBar = this.progressOne;
            Number firstDuration = Long.valueOf(progressDuration);
            Intrinsics.checkParameterIsNotNull(firstBar, "view");
            firstBar.setProgressValue(progressOneValue, firstDuration != null ? firstDuration.longValue() : 0);
            CircleProgressBar secondBar = this.progressFive;
            Number secondDuration = Long.valueOf(progressDuration);
            Intrinsics.checkParameterIsNotNull(secondBar, "view");
            secondBar.setProgressValue(progressOneValue, secondDuration != null ? secondDuration.longValue() : 0);
        }
        if ((393472 & dirty) != 0) {
            // Fading uses the bar's own visibility flag and is independent of the value pushed
            // above.
            BindingAdapters.animateFade(this.progressOne, progressOneVisible);
        }
        if ((397344 & dirty) != 0) {
            CircleProgressBar firstBar = this.progressTwo;
            Number firstDuration = Long.valueOf(progressDuration);
            Intrinsics.checkParameterIsNotNull(firstBar, "view");
            firstBar.setProgressValue(progressTwoValue, firstDuration != null ? firstDuration.longValue() : 0);
            CircleProgressBar secondBar = this.progressSix;
            Number secondDuration = Long.valueOf(progressDuration);
            Intrinsics.checkParameterIsNotNull(secondBar, "view");
            secondBar.setProgressValue(progressTwoValue, secondDuration != null ? secondDuration.longValue() : 0);
        }
        if ((401408 & dirty) != 0) {
            BindingAdapters.animateFade(this.progressTwo, progressTwoVisible);
        }
        if ((397440 & dirty) != 0) {
            CircleProgressBar firstBar = this.progressThree;
            Number firstDuration = Long.valueOf(progressDuration);
            Intrinsics.checkParameterIsNotNull(firstBar, "view");
            firstBar.setProgressValue(progressThreeValue, firstDuration != null ? firstDuration.longValue() : 0);
            CircleProgressBar secondBar = this.progressSeven;
            Number secondDuration = Long.valueOf(progressDuration);
            Intrinsics.checkParameterIsNotNull(secondBar, "view");
            secondBar.setProgressValue(progressThreeValue, secondDuration != null ? secondDuration.longValue() : 0);
        }
        if ((393217 & dirty) != 0) {
            BindingAdapters.animateFade(this.progressThree, progressThreeVisible);
        }
        if ((397314 & dirty) != 0) {
            CircleProgressBar firstBar = this.progressFour;
            Number firstDuration = Long.valueOf(progressDuration);
            Intrinsics.checkParameterIsNotNull(firstBar, "view");
            firstBar.setProgressValue(progressFourValue, firstDuration != null ? firstDuration.longValue() : 0);
            CircleProgressBar secondBar = this.progressEight;
            Number secondDuration = Long.valueOf(progressDuration);
            Intrinsics.checkParameterIsNotNull(secondBar, "view");
            secondBar.setProgressValue(progressFourValue, secondDuration != null ? secondDuration.longValue() : 0);
        }
        if ((409600 & dirty) != 0) {
            BindingAdapters.animateFade(this.progressFour, progressFourVisible);
        }
        if ((393220 & dirty) != 0) {
            View view = this.titleText;
            Intrinsics.checkParameterIsNotNull(view, "view");
            Intrinsics.checkParameterIsNotNull(title, "text");
            // Stops any running view-property animation on the title before the new reveal starts.
            view.animate().cancel();
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                // Reveals the text one character at a time
                long duration = title.length() * 20;
                Intrinsics.checkParameterIsNotNull(textView, "receiver$0");
                Intrinsics.checkParameterIsNotNull(title, "text");
                // The animated int ends at the title length; the listener is given the view and
                // the full title.
                ValueAnimator animator = ValueAnimator.ofInt(title.length());
                Intrinsics.checkExpressionValueIsNotNull(animator, "animator");
                animator.setDuration(duration);
                animator.addUpdateListener(new TextRevealUpdateListener(textView, title));
                animator.start();
            }
        }
        // Centre icon colours are set only on the second bar of each pair, from the colours worked
        // out above.
        if ((393728 & dirty) != 0) {
            CircleProgressBar bar = this.progressFive;
            Intrinsics.checkParameterIsNotNull(bar, "view");
            bar.setCenterIconColor(progressFiveColor);
        }
        if ((394240 & dirty) != 0) {
            BindingAdapters.animateFade(this.secondRow, secondRowVisible);
        }
        if ((393248 & dirty) != 0) {
            CircleProgressBar bar = this.progressSix;
            Intrinsics.checkParameterIsNotNull(bar, "view");
            bar.setCenterIconColor(progressSixColor);
        }
        if ((393280 & dirty) != 0) {
            BindingAdapters.animateFade(this.fourthRow, fourthRowVisible);
        }
        if ((393344 & dirty) != 0) {
            CircleProgressBar bar = this.progressSeven;
            Intrinsics.checkParameterIsNotNull(bar, "view");
            bar.setCenterIconColor(progressSevenColor);
        }
        if ((395264 & dirty) != 0) {
            BindingAdapters.animateFade(this.firstRow, firstRowVisible);
        }
        if ((393218 & dirty) != 0) {
            CircleProgressBar bar = this.progressEight;
            Intrinsics.checkParameterIsNotNull(bar, "view");
            bar.setCenterIconColor(progressEightColor);
        }
        // Only invalidateAll sets bit 18, so the listener is attached on the first pass and on
        // later full rebinds, never on field changes.
        if ((262144 & dirty) != 0) {
            this.fifthRow.setOnLongClickListener(this.longClickListener);
        }
        if ((393224 & dirty) != 0) {
            BindingAdapters.animateFade(this.fifthRow, fifthRowVisible);
        }
        if ((393232 & dirty) != 0) {
            TextView textView = this.subtitleText;
            Intrinsics.checkParameterIsNotNull(textView, "view");
            textView.animate().cancel();
            // Cancelling the previous count-up keeps two animators from writing to the same
            // TextView, and lets the new one start from the number currently shown.
            if (this.subtitleAnimator != null) {
                this.subtitleAnimator.cancel();
            }
            CharSequence text = textView.getText();
            boolean isEmpty = text == null || text.length() == 0;
            // Animation starts from the number currently shown, if any
            int from = 0;
            if (!isEmpty) {
                try {
                    // \\d* can match empty text, so find() succeeds even when the text does not
                    // start with digits, and the leading digits (or an empty string) are parsed.
                    // E.g. "45%" gives 45; "Done" gives an empty string, parseInt throws, and from
                    // stays 0.
                    Matcher matcher = new Regex("\\d*").toPattern().matcher(textView.getText());
                    if (matcher.find()) {
                        String group = matcher.group(0);
                        if (group == null) {
                            Intrinsics.throwNpe();
                        }
                        from = Integer.parseInt(group);
                    }
                } catch (Exception ignored) {
                }
            }
            Log.d("textProgressAnimated", "from = ".concat(String.valueOf(from)));
            ValueAnimator animator = ValueAnimator.ofInt(from, subtitleProgress);
            this.subtitleAnimator = animator;
            // 12 ms per step: 45 → 80 runs for (80 − 45) × 12 = 420 ms. Counting down, e.g. 80 →
            // 45, gives a negative duration, which is clamped to 0 below.
            long duration = (subtitleProgress - from) * 12L;
            Intrinsics.checkExpressionValueIsNotNull(animator, "this");
            animator.setDuration(duration < 0 ? 0 : duration);
            // Both listeners receive the target, the start and the view; the animator is kept in
            // subtitleAnimator so the next pass can cancel it.
            animator.addUpdateListener(new PercentUpdateListener(subtitleProgress, from, textView));
            animator.addListener(new AnimatorCancelListener(subtitleProgress, from, textView));
            animator.start();
        }
        if ((425984 & dirty) != 0) {
            // Visibility is applied in the same pass as the count-up, so a hidden subtitle still
            // has its text animated.
            this.subtitleText.setVisibility(subtitleVisibility);
        }
    }
}
