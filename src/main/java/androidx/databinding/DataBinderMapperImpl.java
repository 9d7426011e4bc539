package androidx.databinding;

import android.view.View;

/**
 * The app's mapper that DataBindingUtil loads by this name, as the data-binding compiler would
 * generate it: the app's own layouts through app.core.LayoutBinderMapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new app.core.LayoutBinderMapper());
    }

    /**
     * A layout name that stands for a mapped layout (res/values/layouts.xml) has an id of its own;
     * the root view's tag names the mapped layout, which gives the binding.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        ViewDataBinding binding = super.getDataBinder(bindingComponent, view, layoutId);
        if (binding == null && view.getTag() instanceof String) {
            int mapped = getLayoutId((String) view.getTag());
            if (mapped != 0 && mapped != layoutId) {
                binding = super.getDataBinder(bindingComponent, view, mapped);
            }
        }
        return binding;
    }
}
