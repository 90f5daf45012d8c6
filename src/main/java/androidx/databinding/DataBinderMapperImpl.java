package androidx.databinding;

/**
 * The mapper DataBindingUtil creates; it adds the app's mapper, which brings in its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.valtatec.slive.wapp.DataBinderMapperImpl());
    }
}
