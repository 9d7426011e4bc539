/*
 * Abstract binding that holds one bindable text string; a concrete subclass implements setText to
 * store it and schedule a rebind.
 */
package app.core;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class BaseTextBinding extends ViewDataBinding {
    // variables
    @Bindable
    protected String text;

    protected BaseTextBinding(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root, 0);
    }

    public abstract void setText(@Nullable String Text);

}
