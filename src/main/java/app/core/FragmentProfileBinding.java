/*
 * Holds typed references to the profile layout's views and the ProfileViewModel that a concrete
 * binding renders into them. inflate builds the binding from R.layout.fragment_profile with the
 * default data binding component, and the subclass constructor hands each view to this constructor
 * by position. setViewModel is abstract, so the concrete binding decides how a model reaches
 * mViewModel and the views, while getViewModel simply returns the last stored value.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.weltatix.client.R;

/**
 * Base binding for fragment_profile (concrete class: FragmentProfileBindingImpl, which passes the
 * views in this constructor order and observes the nine fields of the view model in slots 0-8).
 */
public abstract class FragmentProfileBinding extends ViewDataBinding {
    /**
     * Every view field is public, final and assigned once in the constructor, so callers can read
     * these views directly without looking them up by id.
     */
    @NonNull
    public final TextView appVersionView;
    /**
     * Typed as a MaterialCardView, so the view the subclass casts into this position must be a
     * card view.
     */
    @NonNull
    public final MaterialCardView toolbar;
    @NonNull
    public final ImageView avatarView;
    @NonNull
    public final MaterialCardView tokensBalanceContainer;
    @NonNull
    public final View profileHeaderBackground;
    @NonNull
    public final ImageView editProfileButton;
    @NonNull
    public final ConstraintLayout productDetailsDivider;
    @NonNull
    public final TextView closeButton;
    @NonNull
    public final ConstraintLayout profileHeaderDivider;
    @NonNull
    public final TextView tokensBalanceView;
    @NonNull
    public final RecyclerView menuList;
    @NonNull
    public final TextView nicknameView;
    @NonNull
    public final TextView phoneView;
    @NonNull
    public final TextView profileBalanceLabel;
    @NonNull
    public final ConstraintLayout profileBalanceLayout;
    @NonNull
    public final TextView rmbBalanceView;
    @NonNull
    public final LinearLayout rmbBalanceContainer;

    /**
     * Null until a model is set; the subclass writes it and reads it during binding.
     */
    @Bindable
    protected ProfileViewModel mViewModel;

    /**
     * Views are matched to fields by argument position alone, so reordering these parameters
     * silently puts views into the wrong fields unless the subclass's casts are reordered too.
     */
    protected FragmentProfileBinding(Object _bindingComponent, View _root, TextView appVersionView,
            MaterialCardView toolbar, ImageView avatarView, MaterialCardView tokensBalanceContainer,
            View profileHeaderBackground, ImageView editProfileButton, ConstraintLayout productDetailsDivider,
            TextView closeButton, ConstraintLayout profileHeaderDivider, TextView tokensBalanceView,
            RecyclerView menuList, TextView nicknameView, TextView phoneView, TextView profileBalanceLabel,
            ConstraintLayout profileBalanceLayout, TextView rmbBalanceView, LinearLayout rmbBalanceContainer) {
        // 9 observed fields: slots 0-8 in FragmentProfileBindingImpl.onFieldChange.
        super(_bindingComponent, _root, 9);
        this.appVersionView = appVersionView;
        this.toolbar = toolbar;
        this.avatarView = avatarView;
        this.tokensBalanceContainer = tokensBalanceContainer;
        this.profileHeaderBackground = profileHeaderBackground;
        this.editProfileButton = editProfileButton;
        this.productDetailsDivider = productDetailsDivider;
        this.closeButton = closeButton;
        this.profileHeaderDivider = profileHeaderDivider;
        this.tokensBalanceView = tokensBalanceView;
        this.menuList = menuList;
        this.nicknameView = nicknameView;
        this.phoneView = phoneView;
        this.profileBalanceLabel = profileBalanceLabel;
        this.profileBalanceLayout = profileBalanceLayout;
        this.rmbBalanceView = rmbBalanceView;
        this.rmbBalanceContainer = rmbBalanceContainer;
    }

    /**
     * Accepts null, which leaves the binding without a model.
     */
    public abstract void setViewModel(@Nullable ProfileViewModel viewModel);

    @Nullable
    public ProfileViewModel getViewModel() {
        // May return null when no model has been set yet.
        return mViewModel;
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root) {
        // The inflated root is not added to root; the caller attaches it, and root only supplies
        // layout parameters.
        return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, root, false,
                DataBindingUtil.getDefaultComponent());
    }
}
