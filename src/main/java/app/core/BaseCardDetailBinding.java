/*
 * Declares the contract for a card-style binding. A subclass constructor supplies the
 * already-inflated views, which are stored here. The abstract setters write the bindable title,
 * subtitle and clickListener fields, which the subclass's binding pass later copies into those
 * views.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class BaseCardDetailBinding extends ViewDataBinding {
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * cardView and extraView are private, unlike the other views, so subclasses cannot reach them
     * directly.
     */
    @NonNull
    private com.google.android.material.card.MaterialCardView cardView;
    @NonNull
    private android.widget.TextView extraView;
    @NonNull
    public final android.widget.ImageView iconView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView titleView;

    // variables
    @Bindable
    protected String subtitle;
    @Bindable
    protected android.view.View.OnClickListener clickListener;
    @Bindable
    protected String title;

    protected BaseCardDetailBinding(Object _bindingComponent, View _root, androidx.constraintlayout.widget.ConstraintLayout rootLayout,
            android.widget.TextView extraView, com.google.android.material.card.MaterialCardView cardView,
            android.widget.ImageView iconView, android.widget.TextView subtitleView,
            android.widget.TextView titleView) {
        // Passing 0 declares no observable local fields, so the bound values change only through
        // the setters.
        super(_bindingComponent, _root, 0);
        this.rootLayout = rootLayout;
        this.extraView = extraView;
        this.cardView = cardView;
        this.iconView = iconView;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }

    public abstract void setSubtitle(@Nullable String Subtitle);
    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);
    public abstract void setTitle(@Nullable String Title);

}
