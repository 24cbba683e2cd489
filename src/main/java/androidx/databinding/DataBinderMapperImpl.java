package androidx.databinding;

/**
 * The app's mapper, which DataBindingUtil creates: it merges the mappers of the modules that have
 * binding layouts (their dependencies come in through collectDependencies).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.tellalix.car.DataBinderMapperImpl());
    addMapper(new com.tellalix.message.DataBinderMapperImpl());
  }
}
