/*
 * Keeps titleText in step with a TextHolder's message and passes clicks on imageView to the
 * model's navigateUp. setViewModel, invalidateAll and changes to the observed message field each
 * set a bit in dirtyFlags and request a rebind. executeBindings takes and clears those bits,
 * registers the current message field, and writes its text. A full rebind also attaches the
 * ClickHandler, which calls back into onClick.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.weltatix.client.R;

/**
 * Binds the tabs layout to a TextHolder. The title follows the model's message field, and a
 * click on imageView calls navigateUp() on the model.
 */
public final class TabsLayoutBindingImpl extends TabsLayoutBinding implements ClickHandler.Listener {

    /**
     * Passed to mapBindings together with an array size of 6, so every slot named here has to stay
     * below 6.
     */
    private static final @Nullable SparseIntArray viewIndexMap = new SparseIntArray();
    private final @NonNull ConstraintLayout rootLayout;
    private final @Nullable View.OnClickListener clickListener;
    // 0x1: text field changed, 0x2: view model changed, 0x4: full rebind
    private long dirtyFlags = -1;
    static {
        TabsLayoutBindingImpl.viewIndexMap.put(R.id.imageView, 3);
        TabsLayoutBindingImpl.viewIndexMap.put(R.id.tabLayout, 4);
        TabsLayoutBindingImpl.viewIndexMap.put(R.id.viewPager, 5);
    }

    public TabsLayoutBindingImpl(
                @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a six-slot array from the root, and the private constructor unpacks it
        // by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, viewIndexMap));
    }
    private TabsLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (com.google.android.material.tabs.TabLayout) bindings[4]
            , (androidx.viewpager.widget.ViewPager) bindings[5]
            );
        this.imageView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        // Links the root view to this binding so that the binding can later be found from the
        // view.
        setRootTag(root);
        // Callback id 1 comes back to onClick. There is one listener, so that method
        // ignores the id.
        clickListener = new ClickHandler(this, 1);
        // Replaces the all-ones starting value of dirtyFlags with the full-rebind bit and
        // schedules the first executeBindings, which attaches the click listener.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x4 on its own still passes every 0x7 test in
                // executeBindings, so all bound views are refreshed.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left over from setViewModel, a field change or invalidateAll counts as a
            // pending binding.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 31 is the same id that setViewModel notifies with. Any other id leaves the binding
        // untouched and returns false, so the caller can tell the variable was not accepted here.
        if (31 == variableId) {
            setViewModel((TextHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable TextHolder viewModel) {
        // The model is stored before the dirty bit is set, so the rebind that follows reads the
        // new model.
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local id 0 is the message field registered in executeBindings. Ids with no case
                // are ignored and return false.
                return onTextChanged(fieldId);
        }
        return false;
    }
    private boolean onTextChanged(int fieldId) {
        // Only a whole-value change of the field marks the text dirty. Returning true tells the
        // caller that a rebind is needed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the bits and clears them under the lock. A change that arrives during this
            // pass sets new bits and causes a further pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String textValue = null;
        androidx.databinding.ObservableField<java.lang.String> textField = null;
        TextHolder viewModel = this.viewModel;

        // Example: a message change sets 0x1. Since 0x1 & 0x7 is nonzero, the text is re-read and
        // written, while the 0x4 test below fails and the listener is left alone.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    textField = viewModel.getMessage();
                }
                // Registers the current field under local id 0 so that its later changes reach
                // onFieldChange. A null model leaves textField null here.
                updateRegistration(0, textField);


                if (textField != null) {
                    textValue = textField.get();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The listener never changes, so it is set only on a full rebind.
            this.imageView.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, textValue);
        }
    }

    @Override
    public final void onClick(int callbackId) {
        // The model is read when the click happens. With no model the click does nothing, and
        // callbackId is not consulted.
        TextHolder viewModel = this.viewModel;
        boolean hasViewModel = false;



        hasViewModel = (viewModel) != (null);
        if (hasViewModel) {




            viewModel.navigateUp();
        }
    }
}
