/*
 * Abstract data-binding base for a reward card: it keeps references to five views passed in by a
 * subclass and declares bindable title and subtitle fields whose setters that subclass implements.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

public abstract class RewardCardBinding extends ViewDataBinding {

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final TextView titleView;

    @NonNull
    private ImageView thumbnailView;

    @NonNull
    public final TextView subtitleView;

    public abstract void setTitle(@Nullable String title);

    public abstract void setSubtitle(@Nullable String subtitle);

    @Bindable
    protected String title;

    @Bindable
    protected String subtitle;

    protected RewardCardBinding(Object bindingComponent, View root, ImageView icon, MaterialCardView card, TextView title, ImageView thumbnail, TextView subtitle) {
        // The third argument is the count of local observable fields; 0 means this binding tracks
        // no observable objects.
        super(bindingComponent, root, 0);
        this.iconView = icon;
        this.cardView = card;
        this.titleView = title;
        this.thumbnailView = thumbnail;
        this.subtitleView = subtitle;
    }
}
