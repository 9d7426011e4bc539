/*
 * Abstract binding holding two bindable strings, firstText and secondText. Subclasses implement
 * both setters to store a value and mark it for the next binding pass, which then writes it into
 * their views.
 */
package app.core;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class BaseTwoLineBinding extends ViewDataBinding {
    // variables
    @Bindable
    protected String firstText;
    @Bindable
    protected String secondText;

    protected BaseTwoLineBinding(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root, 0);
    }

    public abstract void setFirstText(@Nullable String FirstText);
    public abstract void setSecondText(@Nullable String SecondText);

}
