package androidx.databinding;

/**
 * The app's mapper that DataBindingUtil loads by this name, as the data-binding compiler would
 * generate it: the app's own layouts through app.core.LayoutBinderMapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new app.core.LayoutBinderMapper());
    }
}
