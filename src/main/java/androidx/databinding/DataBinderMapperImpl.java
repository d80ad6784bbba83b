/*
 * The app's data-binding mapper, in the form the build generates: DataBindingUtil loads it by this
 * name and asks the mappers of the modules that have data-binding layouts.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.jalrono.ct.commons.DataBinderMapperImpl());
    addMapper(new com.jalrono.sdk.trains.ui.DataBinderMapperImpl());
  }
}
