package androidx.databinding;

/**
 * The app's merged binder mapper, which DataBindingUtil loads by this name: it hands on the
 * app's own mapper (com.soldador.teacherapp.DataBinderMapperImpl), as the data-binding build step
 * would generate it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.soldador.teacherapp.DataBinderMapperImpl());
    }
}
