/*
 * Pushes fourteen nullable variables into the views of a card layout. Each setter stores its
 * value, ORs one bit into dirtyFlags under the object lock, notifies observers and requests a
 * rebind. executeBindings later takes and clears the flags, then applies only the view updates
 * whose bit is set, or all of them when invalidateAll has set 0x4000. setVariable is the generic
 * entry that routes an integer id to the typed setter, and the constructor wires eight views from
 * the layout and begins with a full invalidation.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.card.MaterialCardView;

public final class CardItemBindingImpl extends CardItemBinding {

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // runtime
    private long dirtyFlags = -1L;

    /**
     * mapBindings collects the layout's bound views into an 8-slot array; the private constructor
     * reads slots 0 through 7, so that count has to cover the highest index it casts.
     */
    public CardItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, null));
    }

    private CardItemBindingImpl(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // Slot 0 is the root ConstraintLayout, which this class keeps; slots 1 to 7 go to the
        // superclass constructor, so each cast must match the view type found in that slot or a
        // ClassCastException is thrown.
        super(bindingComponent, root
                , (TextView) bindings[3]
                , (ImageView) bindings[5]
                , (MaterialCardView) bindings[4]
                , (TextView) bindings[7]
                , (TextView) bindings[6]
                , (View) bindings[2]
                , (View) bindings[1]
        );
        this.titleTextView.setTag(null);
        this.iconImgView.setTag(null);
        this.cardView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleTextView.setTag(null);
        this.labelTextView.setTag(null);
        this.dividerView.setTag(null);
        this.shadowView.setTag(null);
        setRootTag(root);
        // setRootTag lets the root view be traced back to this binding, and invalidateAll then
        // schedules a first pass that writes every view even if no setter is ever called.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending variable bits are dropped; they are not
            // needed because every block in executeBindings also tests 0x4000.
            dirtyFlags = 0x4000L;
        }
        requestRebind();
    }

    /**
     * dirtyFlags starts at -1, with every bit set, so this reports true even before invalidateAll
     * narrows it to 0x4000, and it stays true until executeBindings clears it.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for ids this layout does not declare, so the caller can tell the variable was
     * not accepted. The value is cast to the setter's type: a wrong type throws
     * ClassCastException, while null passes through.
     */
    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Example: setVariable(21, Boolean.TRUE) reaches setSelected, which ORs 0x800 into the
        // flags, notifies id 21 and schedules a rebind.
        if (8 == variableId) {
            setPadding((Integer) variable);
        } else if (30 == variableId) {
            setStrokeColor((Integer) variable);
        } else if (28 == variableId) {
            setMargin((Integer) variable);
        } else if (1 == variableId) {
            setSubtitle((String) variable);
        } else if (5 == variableId) {
            setLabel((String) variable);
        } else if (13 == variableId) {
            setIconRes((Integer) variable);
        } else if (3 == variableId) {
            setIcon((Drawable) variable);
        } else if (33 == variableId) {
            setTitleColor((Integer) variable);
        } else if (7 == variableId) {
            setTitle((String) variable);
        } else if (22 == variableId) {
            setTextSize((Integer) variable);
        } else if (23 == variableId) {
            setBackgroundColor((Integer) variable);
        } else if (21 == variableId) {
            setSelected((Boolean) variable);
        } else if (34 == variableId) {
            setElevation((Integer) variable);
        } else if (10 == variableId) {
            setRadius((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * All fourteen setters follow this shape, each with its own bit: store the field, OR the bit
     * under the lock so a concurrent executeBindings cannot drop it, notify with the same id that
     * setVariable uses, then request a rebind. Padding owns bit 0x1 and id 8.
     */
    @Override
    public final void setPadding(@Nullable Integer Padding) {
        this.padding = Padding;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public final void setStrokeColor(@Nullable Integer StrokeColor) {
        this.strokeColor = StrokeColor;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public final void setMargin(@Nullable Integer Margin) {
        this.margin = Margin;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    public final void setSubtitle(@Nullable String Subtitle) {
        this.subtitle = Subtitle;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public final void setLabel(@Nullable String Label) {
        this.label = Label;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public final void setIconRes(@Nullable Integer IconRes) {
        this.iconRes = IconRes;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public final void setIcon(@Nullable Drawable Icon) {
        this.icon = Icon;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public final void setTitleColor(@Nullable Integer TitleColor) {
        this.titleColor = TitleColor;
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    public final void setTitle(@Nullable String Title) {
        this.title = Title;
        synchronized (this) {
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public final void setTextSize(@Nullable Integer TextSize) {
        this.textSize = TextSize;
        synchronized (this) {
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public final void setBackgroundColor(@Nullable Integer BackgroundColor) {
        this.backgroundColor = BackgroundColor;
        synchronized (this) {
            dirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    /**
     * Null is accepted; executeBindings unboxes it to false, so dividerView becomes GONE.
     */
    @Override
    public final void setSelected(@Nullable Boolean Selected) {
        this.selected = Selected;
        synchronized (this) {
            dirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public final void setElevation(@Nullable Integer Elevation) {
        this.elevation = Elevation;
        synchronized (this) {
            dirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    /**
     * Radius owns bit 0x2000, and together with 0x4000 that gives the 0x6000 mask tested by its
     * two blocks.
     */
    @Override
    public final void setRadius(@Nullable Integer Radius) {
        this.radius = Radius;
        synchronized (this) {
            dirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * No observable objects are registered with this binding, so every field-change report is
     * refused with false.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public final void executeBindings() {
        // The flags are read and zeroed in one locked step, so a setter that runs during this pass
        // sets its bit again in the cleared field and triggers a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Each field is read once into a local, so all updates in this pass see the same value
        // even if a setter replaces the field in the meantime.
        java.lang.Integer padding = this.padding;
        java.lang.Integer strokeColor = this.strokeColor;
        java.lang.Integer margin = this.margin;
        java.lang.String subtitle = this.subtitle;
        java.lang.String label = this.label;
        java.lang.Integer iconRes = this.iconRes;
        android.graphics.drawable.Drawable icon = this.icon;
        java.lang.Integer titleColor = this.titleColor;
        java.lang.String title = this.title;
        java.lang.Integer textSize = this.textSize;
        java.lang.Integer backgroundColor = this.backgroundColor;
        java.lang.Boolean selected = this.selected;
        java.lang.Integer elevation = this.elevation;
        java.lang.Integer radius = this.radius;

        // These defaults are used only when their block is skipped, and in that case the later
        // block that would read them is skipped too, since both test the same mask.
        int strokeColorErased0 = 0;
        int backgroundColorErased0 = 0;
        int selectedBooleanViewVISIBLEViewGONE = 0;
        int radiusErased0 = 0;

        // Each block tests its variable's bit together with 0x4000. Example: after only
        // setStrokeColor the flags are 0x2, so 0x2 & 0x4002 = 0x2 runs this block, while 0x2 &
        // 0x4400 = 0 skips the backgroundColor block.
        if ((dirtyFlags & 0x4002L) != 0) {


            // read androidSafeUnbox(strokeColor)
            strokeColorErased0 = androidx.databinding.ViewDataBinding.safeUnbox(strokeColor);
        }
        // safeUnbox returns 0 for a null Integer, so a null backgroundColor later sets text color
        // 0.
        if ((dirtyFlags & 0x4400L) != 0) {


            // read androidSafeUnbox(backgroundColor)
            backgroundColorErased0 = androidx.databinding.ViewDataBinding.safeUnbox(backgroundColor);
        }
        // Null unboxes to false and gives View.GONE; true gives View.VISIBLE, which is applied to
        // dividerView further down.
        if ((dirtyFlags & 0x4800L) != 0) {


            // read androidSafeUnbox(selected)
            boolean selectedBoolean = androidx.databinding.ViewDataBinding.safeUnbox(selected);
            if((dirtyFlags & 0x4800L) != 0) {
                if(selectedBoolean) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }


            // read selected ? View.VISIBLE : View.GONE
            selectedBooleanViewVISIBLEViewGONE = ((selectedBoolean) ? (View.VISIBLE) : (View.GONE));
        }
        // The unboxed radius is kept for the labelTextView text color block, which tests the same
        // mask.
        if ((dirtyFlags & 0x6000L) != 0) {


            // read androidSafeUnbox(radius)
            radiusErased0 = androidx.databinding.ViewDataBinding.safeUnbox(radius);
        }
        // convertColorToDrawable wraps the int in a ColorDrawable, which then becomes the view's
        // background.
        if ((dirtyFlags & 0x4020L) != 0) {


            // read androidx.databinding.adapters.Converters.convertColorToDrawable(iconRes)
            java.lang.Object iconResJavaLangObjectNull = androidx.databinding.adapters.Converters.convertColorToDrawable(iconRes);

            // read ViewBindingAdapter.setBackground(titleTextView, androidx.databinding.adapters.Converters.convertColorToDrawable(iconRes))
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.titleTextView, (android.graphics.drawable.Drawable) iconResJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x4008L) != 0) {


            // read TextViewBindingAdapter.setText(titleTextView, subtitle)
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTextView, subtitle);
        }
        if ((dirtyFlags & 0x4040L) != 0) {


            // read ImageViewBindingAdapter.setImageDrawable(iconImgView, icon)
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconImgView, icon);
        }
        if ((dirtyFlags & 0x4004L) != 0) {


            // setImageTintList is available only from API 21, so on older devices the tint is left
            // as it was.
            if (getBuildSdkInt() >= 21) {

                // read @androidx.databinding.adapters.Converters@convertColorToColorStateList(margin)
                java.lang.Object marginJavaLangObjectNull = androidx.databinding.adapters.Converters.convertColorToColorStateList(margin);

                // read iconImgView.setImageTintList(@androidx.databinding.adapters.Converters@convertColorToColorStateList(margin))
                this.iconImgView.setImageTintList((android.content.res.ColorStateList) marginJavaLangObjectNull);
            }
        }
        if ((dirtyFlags & 0x4200L) != 0) {


            // Background tint lists also need API 21; below that level the card keeps its existing
            // tint.
            if (getBuildSdkInt() >= 21) {

                // read @androidx.databinding.adapters.Converters@convertColorToColorStateList(textSize)
                java.lang.Object textSizeJavaLangObjectNull = androidx.databinding.adapters.Converters.convertColorToColorStateList(textSize);

                // read cardView.setBackgroundTintList(@androidx.databinding.adapters.Converters@convertColorToColorStateList(textSize))
                this.cardView.setBackgroundTintList((android.content.res.ColorStateList) textSizeJavaLangObjectNull);
            }
        }
        // Uses the value unboxed in the first block, which tests the same 0x4002 mask, so a null
        // strokeColor becomes stroke color 0.
        if ((dirtyFlags & 0x4002L) != 0) {


            // read cardView.setStrokeColor(androidSafeUnbox(strokeColor))
            this.cardView.setStrokeColor(strokeColorErased0);
        }
        if ((dirtyFlags & 0x4080L) != 0) {


            // read androidx.databinding.adapters.Converters.convertColorToDrawable(titleColor)
            java.lang.Object titleColorJavaLangObjectNull = androidx.databinding.adapters.Converters.convertColorToDrawable(titleColor);

            // read ViewBindingAdapter.setBackground(subtitleTextView, androidx.databinding.adapters.Converters.convertColorToDrawable(titleColor))
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.subtitleTextView, (android.graphics.drawable.Drawable) titleColorJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x4010L) != 0) {


            // read TextViewBindingAdapter.setText(subtitleTextView, label)
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleTextView, label);
        }
        if ((dirtyFlags & 0x4400L) != 0) {


            // read subtitleTextView.setTextColor(androidSafeUnbox(backgroundColor))
            this.subtitleTextView.setTextColor(backgroundColorErased0);
        }
        // Mask 0x5000 pairs elevation's bit 0x1000 with 0x4000; the int is wrapped in a
        // ColorDrawable and used as the background.
        if ((dirtyFlags & 0x5000L) != 0) {


            // read androidx.databinding.adapters.Converters.convertColorToDrawable(elevation)
            java.lang.Object elevationJavaLangObjectNull = androidx.databinding.adapters.Converters.convertColorToDrawable(elevation);

            // read ViewBindingAdapter.setBackground(labelTextView, androidx.databinding.adapters.Converters.convertColorToDrawable(elevation))
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.labelTextView, (android.graphics.drawable.Drawable) elevationJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x4100L) != 0) {


            // read TextViewBindingAdapter.setText(labelTextView, title)
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelTextView, title);
        }
        // Reuses radiusErased0 from the earlier 0x6000 block, so a null radius sets text color 0.
        if ((dirtyFlags & 0x6000L) != 0) {


            // read labelTextView.setTextColor(androidSafeUnbox(radius))
            this.labelTextView.setTextColor(radiusErased0);
        }
        // Reuses the visibility computed in the selected block, which tested the same 0x4800 mask.
        if ((dirtyFlags & 0x4800L) != 0) {


            // read dividerView.setVisibility(selected ? View.VISIBLE : View.GONE)
            this.dividerView.setVisibility(selectedBooleanViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x4001L) != 0) {


            // Same API 21 guard as the other tint lists; padding's block runs for bit 0x1 or for
            // 0x4000.
            if (getBuildSdkInt() >= 21) {

                // read @androidx.databinding.adapters.Converters@convertColorToColorStateList(padding)
                java.lang.Object paddingJavaLangObjectNull = androidx.databinding.adapters.Converters.convertColorToColorStateList(padding);

                // read shadowView.setBackgroundTintList(@androidx.databinding.adapters.Converters@convertColorToColorStateList(padding))
                this.shadowView.setBackgroundTintList((android.content.res.ColorStateList) paddingJavaLangObjectNull);
            }
        }
    }
}
