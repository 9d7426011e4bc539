/*
 * Declares the views of the profile edit layout and a view model slot, leaving setViewModel and
 * the binding logic to a subclass.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.weltatix.client.R;

/**
 * Base binding for fragment_profile_edit. It holds the views, and a subclass supplies
 * setViewModel and the binding logic.
 */
public abstract class FragmentProfileEditBinding extends ViewDataBinding {

    // variables
    @Bindable
     protected ProfileEditViewModel mViewModel;
    // views
    @NonNull
    public final ImageView imageView;
    @NonNull
    private LinearLayout contentLayout;
    @NonNull
    public final MaterialButton actionButton;
    @NonNull
    private ConstraintLayout rootLayout;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Parameter names differ from the fields they fill: actionView becomes imageView,
     * adjustsLayout contentLayout, alignView actionButton, and root rootLayout.
     */
    protected FragmentProfileEditBinding(Object bindingComponent, View root_
        , ImageView actionView
        , LinearLayout adjustsLayout
        , MaterialButton alignView
        , ConstraintLayout root
        , RecyclerView recyclerView
        ) {
        // The final 2 is the number of observable slots a subclass may register listeners on.
        super(bindingComponent, root_, 2);
        this.imageView = actionView;
        this.contentLayout = adjustsLayout;
        this.actionButton = alignView;
        this.rootLayout = root;
        this.recyclerView = recyclerView;
    }
    @NonNull
    public static FragmentProfileEditBinding inflate(@NonNull LayoutInflater inflater,  @Nullable ViewGroup root) {
        // attachToRoot is false, so root only supplies layout parameters and the caller must add
        // the returned binding's root view itself.
        return (FragmentProfileEditBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_profile_edit, root, false, DataBindingUtil.getDefaultComponent());
    }
    public abstract void setViewModel(@Nullable ProfileEditViewModel ViewModel);

    /**
     * Returns the last view model set, or null until one is set.
     */
    @Nullable
    public ProfileEditViewModel getViewModel() {
        return mViewModel;
    }
}
