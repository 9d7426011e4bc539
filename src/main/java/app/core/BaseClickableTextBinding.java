package app.core;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Variables only, with no view fields. A subclass holds its own views and marks changes in its
 * setters.
 */
public abstract class BaseClickableTextBinding extends ViewDataBinding {
    // variables
    @Bindable
    protected Integer stringResource;
    @Bindable
    protected android.view.View.OnClickListener clickListener;

    /**
     * No observable fields are tracked, so stringResource and clickListener update only through
     * the setters.
     */
    protected BaseClickableTextBinding(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root, 0);
    }

    public abstract void setStringResource(@Nullable Integer StringResource);
    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);

}
